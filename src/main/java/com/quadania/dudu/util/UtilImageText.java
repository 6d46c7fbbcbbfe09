/*
 * Draws a short string into a bitmap of 50 by 40 dp, using the app's text_button_size dimension
 * and click_color, centred both ways.
 */
package com.quadania.dudu.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.util.McDimenUtil;

public class UtilImageText {

  public static Bitmap makeTextBitmap(Context ctx, String txt) {
    Resources r = ctx.getResources();
    int width = McDimenUtil.dp2Px(50);
    int height = McDimenUtil.dp2Px(40);
    int size = (int) r.getDimension(R.dimen.text_button_size);

    Paint p = new Paint();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    p.setTextSize(size);
    p.setAntiAlias(true);
    p.setColor(r.getColor(R.color.click_color));
    // The measured width sets x. Text wider than the bitmap gets a negative x and is clipped on
    // both sides.
    float txtLength = p.measureText(txt);
    Paint.FontMetrics fontMetrics = p.getFontMetrics();
    // center the text horizontally and vertically in the bitmap
    float x = (width - txtLength) / 2;
    // y is the baseline. Because top is negative, subtracting it moves the baseline down by the
    // ascent, so the middle of the glyph box lands at height / 2.
    float y = height / 2 - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top;
    canvas.drawText(txt, x, y, p);
    return bitmap;
  }

}
