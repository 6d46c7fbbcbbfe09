/*
 * Stand-in for the gif widget library's com.commonlib.widget.gifwidget.GifImageView (no usable jar is
 * served here). An ImageView that shows a GIF's first frame: an image resource is decoded with
 * BitmapFactory and shown as a GifDrawable; a resource BitmapFactory cannot decode (an XML drawable)
 * is left to ImageView.
 */
package com.commonlib.widget.gifwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            setImageDrawable(new GifDrawable(bitmap));
        } else {
            super.setImageResource(resId);
        }
    }
}
