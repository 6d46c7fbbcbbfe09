package com.quadania.dudu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;

/**
 * Avatar faces: the picture's centre square cut to a circle.
 */
public class DuduImageUtil {

	/**
	 * Round face at the picture's own size (its shorter side). null gives null.
	 */
	public static Bitmap makeFaceByMask(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return makeRound(bitmap, size, false);
	}

	/**
	 * Round face in grey, for a user who is offline. null gives null.
	 */
	public static Bitmap makeOfflineFaceByMask(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return makeRound(bitmap, size, true);
	}

	/**
	 * Round face the size of the default icon (R.drawable.ic_icon) that it stands in for in the
	 * left menu and the login gallery. null gives null.
	 */
	public static Bitmap makeLeftMenuFaceByMask(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// ic_icon is decoded only for its size and recycled right away. If it fails to decode, the
		// picture's own size is kept.
		Bitmap icon = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.ic_icon);
		if (icon != null) {
			size = Math.min(icon.getWidth(), icon.getHeight());
			icon.recycle();
		}
		return makeRound(bitmap, size, false);
	}

	static Bitmap makeRound(Bitmap bitmap, int size, boolean grey) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// Centred square of the picture. For 200x100 it is (50,0)-(150,100).
		Rect src = new Rect((w - side) / 2, (h - side) / 2, (w - side) / 2 + side, (h - side) / 2 + side);
		Rect dst = new Rect(0, 0, size, size);

		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// The circle must be drawn before the xfermode is set. SRC_IN then keeps the picture only
		// over these pixels.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The picture is kept only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if (grey) {
			ColorMatrix cm = new ColorMatrix();
			// Saturation 0 takes out the colour and keeps the brightness.
			cm.setSaturation(0);
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		canvas.drawBitmap(bitmap, src, dst, paint);
		// The input bitmap is left as it is and stays the caller's.
		return out;
	}

}
