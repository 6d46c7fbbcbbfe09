package com.quadania.dudu.ui.home.flackes;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Resources of the flower rain: the screen density that flake sizes and speeds are scaled by,
 * and the flower bitmaps scaled to flake sizes (one per size, shared by every flake of that size).
 */
public class FlowerRes {

	/**
	 * Stays 1 until init, so dp values are used as pixels until then.
	 */
	static float density = 1f;

	static HashMap<String, Bitmap> scaledBitmaps = new HashMap<String, Bitmap>();

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
		synchronized (scaledBitmaps) {
			// Only empties the cache; flakes that hold a bitmap keep it.
			scaledBitmaps.clear();
		}
	}

	/**
	 * The source bitmap scaled to width x height, made once per source and size. A null source
	 * gives null.
	 */
	static Bitmap getScaledBitmap(Bitmap src, int width, int height) {
		if (src == null) {
			return null;
		}
		// Keyed by the source object's identity and the size, so two equal-looking sources are
		// cached apart.
		String key = System.identityHashCode(src) + "_" + width + "x" + height;
		// Checking and filling under one lock keeps two callers from each scaling the same size.
		synchronized (scaledBitmaps) {
			Bitmap bitmap = scaledBitmaps.get(key);
			if (bitmap == null) {
				bitmap = Bitmap.createScaledBitmap(src, width, height, true);
				scaledBitmaps.put(key, bitmap);
			}
			return bitmap;
		}
	}

}
