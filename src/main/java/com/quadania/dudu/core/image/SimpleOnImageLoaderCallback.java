/*
 * Shows a loaded image in one ImageView. The view's tag is the request the view currently wants,
 * so a result for an older request is dropped. A loaded bitmap may first pass through
 * DuduImageUtil.makeFaceByMask; a failure may show a fallback resource.
 */
package com.quadania.dudu.core.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quadania.dudu.util.DuduImageUtil;

public class SimpleOnImageLoaderCallback implements OnImageLoadCallback {

    ImageView icon;
    int loadFailImage;
    boolean isMask;

    public SimpleOnImageLoaderCallback(ImageView iv, int image, boolean isMask) {
        this.icon = iv;
        loadFailImage = image;
        this.isMask = isMask;
    }

    @Override
    public void onCallback(ImageLoaderItem item, Bitmap bitmap) {
        // The tag was set by ImageCacheUtils.loadImage; a reused view may now carry a newer item.
        ImageLoaderItem fli = (ImageLoaderItem) icon.getTag();

        // 只有 当 item 与 fli 的 url 相同时，才执行修改图片
        if (item.url.equals(fli.url)) {
            if (bitmap != null) {
                Bitmap displayBitmap = bitmap;

                if (isMask) {
                    // 图片加载成功 给背景蒙版
                    displayBitmap = DuduImageUtil.makeFaceByMask(bitmap);
                }

                icon.setImageBitmap(displayBitmap);
            } else { // 加载失败显示 loadFailImage
                // -1 matches ImageCacheUtils.DEF_LOAD_FAIL_IMAGE and means the view keeps whatever
                // it currently shows.
                if (loadFailImage != -1) {
                    icon.setImageResource(loadFailImage);
                }
            }
        }
    }

}
