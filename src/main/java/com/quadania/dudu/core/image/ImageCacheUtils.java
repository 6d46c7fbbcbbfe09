/*
 * Static helpers for the image cache. Each image url maps to one file in the app's image
 * directory, and these helpers decode that file into a Bitmap. loadImage is the entry point for
 * views. It tags the ImageView with a new ImageLoaderItem and hands the item to the ImageLoader
 * singleton. A SimpleOnImageLoaderCallback uses that same tag later to decide whether the result
 * still belongs to the view. isCurrentNetCanLoadImage is consulted by the loader before any
 * download.
 */
package com.quadania.dudu.core.image;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.data.DuduSharePreferences;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.net.McUtilNet;

/**
 * 
 * <ul>
 * http 图片加载过程中，常用辅助类。
 * </ul>
 *
 */
public class ImageCacheUtils {

    final static int DEF_LOAD_FAIL_IMAGE = -1;

    /** 获取当前网络是否 支持加载图片 */
    public static boolean isCurrentNetCanLoadImage() {
        boolean bRet = true;
        // Only a mobile connection can block loading, and only when the stored setting says so;
        // every other connection type returns true.
        if (McUtilNet.isMoblieConnect()) {
            SharedPreferences dufp = DuduSharePreferences.getAppSp();
            boolean bnotload = dufp.getBoolean(
                    "system_setting_23g_not_load_image",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SYSTEM_SETTING_23G_NOT_LOAD_IMAGE);
            if (bnotload) { // 2G3G模式，对应配置不加载图片
                bRet = false;
            }
        }
        return bRet;
    }

    /** url去掉"*"后以utf-8编码作为文件名，编码失败返回null */
    public static String urlToFileName(String url) {
        String filename = "";
        if (!TextUtils.isEmpty(url)) {
            // A null or empty url keeps the empty name. A non-empty url starts from null, so it
            // stays null only if encoding throws.
            filename = null;
            try {
                filename = URLEncoder.encode(url.replace("*", ""), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return filename;
    }

    /** 通过url 计算本地路径 */
    public static String urlToFilePath(String url) {
        String filename = ImageCacheUtils.urlToFileName(url);
        // An empty name yields just the directory plus a separator.
        String filePath = AppConsts.DuDuPaths.APP_FILE_IMAGE_PATH + File.separator + filename;
        return filePath;
    }

    /** 通过网络加载图片的url地址，解析成Bitmap对象 */
    public static Bitmap decodeUrl(String url) {
        String filePath = urlToFilePath(url);
        Bitmap bitmap = decodeFile(filePath);
        return bitmap;
    }

    public static Bitmap decodeFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = AppContext.DIMEN_DPI;
        options.inTargetDensity = 320;
        // BitmapFactory returns null when the file is missing or cannot be decoded, so callers
        // must accept a null bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /** 通过网络加载图片的url地址，判断本地图片是否已经存在 */
    public static boolean isImageExists(String url) {
        String filePath = urlToFilePath(url);
        File file = new File(filePath);
        return file.exists();
    }

    /** 加载图片 */
    public static void loadImage(String url, ImageView iv) {
        loadImage(url, iv, DEF_LOAD_FAIL_IMAGE);
    }

    /** 加载图片，load失败显示指定资源 */
    public static void loadImage(String url, ImageView iv, int loadFailImage) {
        // By default a successful image is passed through the mask before it is shown.
        boolean isMask = true;
        loadImage(url, iv, loadFailImage, isMask);
    }

    /** 加载图片，load失败显示指定资源 */
    public static void loadImage(String url, ImageView iv, int loadFailImage, boolean isMask) {
        McLog.m(ImageLoader.class, "loadImage");
        McLog.i("url = " + url);
        ImageLoaderItem item = new ImageLoaderItem();
        item.url = url;
        // The tag must be set before loading starts, because the callback compares the tag's url
        // with the finished item's url.
        iv.setTag(item);
        ImageLoader.getInstance().loadImage(item,
                new SimpleOnImageLoaderCallback(iv, loadFailImage, isMask));
    }
}
