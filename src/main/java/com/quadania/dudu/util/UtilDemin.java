package com.quadania.dudu.util;

import android.view.View;
import android.view.ViewGroup;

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
			width = (int) (width * rate);
			height = (int) (height * rate);
		}

		@Override
		public String toString() {
			return "DeminSize [width=" + width + ", height=" + height + "]";
		}
	}

	/**
	 * Gives view the size's width and height in its layout params.
	 */
	public static void setViewSize(View view, DeminSize size) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(size.width, size.height);
		} else {
			lp.width = size.width;
			lp.height = size.height;
		}
		view.setLayoutParams(lp);
	}

}
