/*
 * Stand-in for the gif widget library's com.commonlib.widget.gifwidget.GifDrawable (no usable jar is
 * served here). It does not animate: it decodes the image's first frame with BitmapFactory and draws
 * that, scaled to its bounds.
 */
package com.commonlib.widget.gifwidget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable {

    final Bitmap mBitmap;
    final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    final Rect mSrcRect;

    /**
     * @param filePath path of the GIF file
     * @throws IOException when the file is missing or is not an image
     */
    public GifDrawable(String filePath) throws IOException {
        this(decodeFile(filePath));
    }

    GifDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    static Bitmap decodeFile(String filePath) throws IOException {
        if (filePath == null) {
            throw new NullPointerException("Source is null");
        }
        InputStream in = new FileInputStream(filePath);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + filePath);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mSrcRect, getBounds(), mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return mBitmap.hasAlpha() || mPaint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }
}
