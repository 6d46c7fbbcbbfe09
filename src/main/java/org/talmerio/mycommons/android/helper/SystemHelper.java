package org.talmerio.mycommons.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.talmerio.mycommons.android.McApplication;

public class SystemHelper {

	/**
	 * Hides the soft keyboard shown for view's window.
	 * 
	 * @return true when a keyboard was hidden
	 */
	public static boolean hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Height in pixels of the system bar above the app's window (status bar), 25 dp when the
	 * system does not say.
	 */
	public static int getTitleBarHeight() {
		Resources res = McApplication.getMcAppInstance().getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return res.getDimensionPixelSize(id);
		}
		return (int) (25 * res.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * True above Android 2.3 (API 11 and later: property animation is there).
	 */
	public static boolean isAbove2_3() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
	}

}
