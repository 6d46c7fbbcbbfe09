/*
 * Carries the item, bitmap and callback from the loader thread to the handler. doCallback hands
 * the bitmap to the callback or, when there is none, recycles it.
 */
package com.quadania.dudu.core.image;

import android.graphics.Bitmap;

/**
 * <ul>
 * 图片加载结果，告知回调的包装类。
 * </ul>
 *
 */
class LoadImageWrap {

    ImageLoaderItem item;
    Bitmap bitmap;
    OnImageLoadCallback callback;

    void doCallback() {
        if (callback != null) {
            callback.onCallback(item, bitmap);
        } else {
            // With no callback to own the bitmap, it is recycled here to free its memory.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
