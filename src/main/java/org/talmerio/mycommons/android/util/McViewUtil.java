package org.talmerio.mycommons.android.util;

import android.view.View;

/**
 * Visibility switches.
 */
public class McViewUtil {

	/** VISIBLE */
	public static void show(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/** GONE */
	public static void hiden(View view) {
		// GONE also gives up the view's layout space; INVISIBLE keeps it.
		view.setVisibility(View.GONE);
	}

	/** INVISIBLE */
	public static void invisible(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * True for VISIBLE alone, even when a parent is hidden and nothing actually shows.
	 */
	public static boolean isShow(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	/** VISIBLE when show, else GONE */
	public static void showORHiden(View view, boolean show) {
		view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** VISIBLE when show, else INVISIBLE */
	public static void showOrInvisiable(View view, boolean show) {
		view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

}
