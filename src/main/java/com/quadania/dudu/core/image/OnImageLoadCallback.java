/*
 * Receives the request item and its bitmap; the bitmap is null when loading or decoding failed.
 */
package com.quadania.dudu.core.image;

import android.graphics.Bitmap;

public interface OnImageLoadCallback {
    public void onCallback(ImageLoaderItem item, Bitmap bitmap);

}
