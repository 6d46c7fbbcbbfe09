package com.quadania.dudu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

public class UtilDemin {

	/**
	 * A width and height in pixels.
	 */
	public static class DeminSize {
		public int width;
		public int height;

		public DeminSize() {
		}

		public DeminSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		/**
		 * Multiplies both sides by rate.
		 */
		public void scale(float rate) {
			// Truncated toward zero: 101 * 0.5 gives 50.
			width = (int) (width * rate);
			height = (int) (height * rate);
		}

		@Override
		public String toString() {
			return "DeminSize [width=" + width + ", height=" + height + "]";
		}
	}

	/**
	 * Gives view the size's width and height in its layout params. A view without params yet (an
	 * adapter row) gets Gallery.LayoutParams: Gallery casts its children's params without
	 * converting them, and any other parent converts these.
	 */
	public static void setViewSize(View view, DeminSize size) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new Gallery.LayoutParams(size.width, size.height);
		} else {
			lp.width = size.width;
			lp.height = size.height;
		}
		// Set again even when lp was changed in place, so the view lays itself out anew.
		view.setLayoutParams(lp);
	}

}
