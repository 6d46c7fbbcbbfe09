/*
 * Draws bitmaps straight onto a SurfaceView surface. In portrait, each bitmap is scaled to screen
 * width from the top-left corner; in landscape, it is fitted and centred with room left for the
 * side menus. surfaceCreated paints the waiting picture through the same updateVedio path that
 * later frames use. Scales are recomputed from a bitmap's size whenever portMatrix or landMatrix
 * is null.
 */
package com.quadania.dudu.module.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.McApplication;
import org.talmerio.mycommons.android.util.McImageUtil;

public class VideoWidget extends SurfaceView implements SurfaceHolder.Callback {
    SurfaceHolder holder;

    Matrix portMatrix;
    Matrix landMatrix;

    Rect src = new Rect();
    Rect dst = new Rect();
    boolean isLand;
    /**
     * Width of the landscape left-menu background, in pixels; landscape scaling keeps 2.2 times
     * this width free.
     */
    int leftMenuWidth;

    Paint paint;

    public VideoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWidget(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Decoded only to read its width, then recycled.
        Bitmap b = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_channel_land_left_bg);
        leftMenuWidth = b.getWidth();
        b.recycle();
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        updateDefault();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Clearing portMatrix makes updateVedio recompute sizes from this picture, and clearing it
     * afterwards makes the next frame do the same.
     */
    void setInitImage(int resId) {
        portMatrix = null;
        portMatrix = null;
        Drawable d = getContext().getResources().getDrawable(resId);
        updateVedio(McImageUtil.drawableToBitmap(d));
        portMatrix = null;
        portMatrix = null;
    }

    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    public void updateDefault() {
        setInitImage(R.drawable.channel_mic_vedio_wait);
    }

    public void updateVedio(Bitmap bitmap) {
        Canvas canvas = null;
        try {
            // Serializes draws from different threads. lockCanvas returns null when the surface
            // isn't ready; sizes are then still computed, but nothing is drawn.
            synchronized (holder) {
                canvas = holder.lockCanvas();
                if (portMatrix == null || landMatrix == null) {
                    float s;
                    int widgth = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // A 640x480 frame on a 1080-wide screen gets s = 1.6875.
                    s = (float) McApplication.SCREEN_WIDTH * 1.0f / widgth;
                    portMatrix = new Matrix();
                    portMatrix.setScale(s, s);

                    {
                        // Landscape uses SCREEN_HEIGHT as width and SCREEN_WIDTH as height. On
                        // 1080x1920, a 640x480 frame gives w = 3 and h = 2.25, so s = 2.25.
                        float w = (float) McApplication.SCREEN_HEIGHT * 1.0f
                                / widgth;
                        float h = (float) McApplication.SCREEN_WIDTH * 1.0f
                                / height;
                        s = Math.min(w, h);
                        // keep room for the side menus in landscape
                        float temp1 = McApplication.SCREEN_HEIGHT - s
                                * widgth;
                        // With a 250-pixel menu, 1920 - 1440 = 480 is below 550, so s shrinks to
                        // 1370/640 ≈ 2.14.
                        if (temp1 < leftMenuWidth * 2.2f) {
                            s = (float) (McApplication.SCREEN_HEIGHT - leftMenuWidth * 2.2f) * 1.0f
                                    / widgth;
                        }
                        landMatrix = new Matrix();
                        landMatrix.setScale(s, s);

                        src.top = src.left = 0;
                        src.right = (int) widgth;
                        src.bottom = (int) height;
                        int temp = (int) (widgth * s);
                        // With s = 2.25 the frame is 1440 wide, so dst spans 240..1680
                        // horizontally and 0..1080 vertically.
                        dst.left = (McApplication.SCREEN_HEIGHT - temp) / 2;
                        dst.right = dst.left + temp;
                        temp = (int) (height * s);
                        dst.top = (McApplication.SCREEN_WIDTH - temp) / 2;
                        dst.bottom = dst.top + temp;
                    }
                }
                if (canvas != null) {
                    if (isLand) {
                        canvas.drawBitmap(bitmap, src, dst, paint);
                    } else {
                        canvas.drawBitmap(bitmap, portMatrix, paint);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                // Posts only a canvas that was actually locked, even when drawing threw.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
