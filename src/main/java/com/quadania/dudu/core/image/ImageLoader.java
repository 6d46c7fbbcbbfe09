/*
 * Loads images in the background and returns the results on the handler thread. loadImage queues a
 * LoadImageRunnable on ThreadWorker. The runnable decodes the cached file if it is non-empty;
 * otherwise, or if decoding throws, it downloads the file again and decodes it. Every path ends in
 * sendToTarget, which wraps the item, bitmap and callback in a LoadImageWrap. It posts the wrap
 * through the single shared handler, which then runs the callback.
 */
package com.quadania.dudu.core.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.quadania.dudu.core.thread.ThreadWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.net.McDownLoad;

public class ImageLoader {

    /**
     * Created eagerly, so the handler below is built during class initialization.
     */
    static ImageLoader instance = new ImageLoader();

    /** 获取ImageLoader的单实例对象 */
    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, so callbacks run on
     * the thread that first initialized this class.
     */
    private Handler handler = new ImageLoaderHandler();

    private ImageLoader() {

    }

    /**
     * 加载图片，非阻塞式调用，具体结果需要通过返回来接受。<br/>
     * 
     * @param item 加载的信息。
     * @param callback 加载成功后执行回调，在UI线程执行。
     */
    public void loadImage(ImageLoaderItem item, OnImageLoadCallback callback) {
        // Returns at once; the result arrives later through the callback, never as a return value.
        ThreadWorker.execute(new LoadImageRunnable(item, callback));
    }

    /** 加载图片Runnable线程体 */
    class LoadImageRunnable implements Runnable {

        ImageLoaderItem item;
        OnImageLoadCallback callback;

        public LoadImageRunnable(ImageLoaderItem item, OnImageLoadCallback callback) {
            super();
            this.item = item;
            this.callback = callback;
        }

        @Override
        public void run() {

            String filePath = ImageCacheUtils.urlToFilePath(item.url);
            File file = new File(filePath);
            // A zero-length file counts as a miss, so an empty leftover triggers a fresh download.
            boolean canUseCache = file.exists() && file.length() != 0;
            if (canUseCache) {
                try {
                    Bitmap bitmap = ImageCacheUtils.decodeFile(filePath);
                    sendToTarget(bitmap);
                } catch (Exception e) {
                    downBitmap(this.item);
                }
            } else { // 不能使用缓存文件，那么从网络加载
                downBitmap(this.item);
            }
        }

        void sendToTarget(Bitmap bitmap) {
            McLog.i("url:%s --> path:%s--> Bitmap:%s", item.url,
                    ImageCacheUtils.urlToFilePath(item.url), bitmap);
            // The message comes from the shared handler, so sendToTarget delivers it to
            // ImageLoaderHandler.handleMessage.
            Message msg = handler.obtainMessage();
            LoadImageWrap wrap = new LoadImageWrap();
            wrap.callback = this.callback;
            wrap.item = this.item;
            msg.obj = wrap;
            wrap.bitmap = bitmap;
            msg.sendToTarget();
        }

        void downBitmap(ImageLoaderItem item) {
            String filePath = ImageCacheUtils.urlToFilePath(item.url);
            File f = new File(filePath);
            // The old file is removed first, so the exists check after download reflects only this
            // attempt.
            if (f.exists()) {
                f.delete();
            }
            download(item.url, f);
            // download deletes failed or empty output, so an existing file here means some bytes
            // were written.
            if (f.exists()) {
                Bitmap bitmap = ImageCacheUtils.decodeFile(f.getAbsolutePath());
                sendToTarget(bitmap);
            } else {// 下载失败
                sendToTarget(null);
            }
        }

        /** 下载图片到指定文件，失败或文件为空时删除该文件 */
        void download(String url, File file) {
            McLog.m(McDownLoad.class, "download");
            FileOutputStream fileOutput = null;
            try {
                // Returning here still runs the finally block; the missing file has length 0 and
                // is guarded by the exists check.
                if (!ImageCacheUtils.isCurrentNetCanLoadImage()) {
                    McLog.w("Current net work do not allow download image.");
                    return;
                }
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                File parent = file.getParentFile();
                // The cache directory is created on first use.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (file.exists()) {
                    file.delete();
                }
                fileOutput = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
            } catch (Exception e) {
                // Uses the runnable's own item, which is the same request whose url was passed in.
                String msg = "download image " + item.url + " fail.";
                McLog.w(msg);
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e) {
                    }
                }
                // Covers an empty response body as well as the early return, so no zero-length
                // file is left to be read as cache.
                if (file.length() == 0) {
                    McLog.i("file's length is 0,so delete this file.");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

}
