package org.talmerio.mycommons.android.util;

import android.content.Context;

import org.talmerio.mycommons.android.McApplication;

public class McDimenUtil {

	/**
	 * dp to pixels with the application's density, rounded: 10 dp at density 1.5 gives 15.
	 */
	public static int dp2Px(int dp) {
		return dp2Px(McApplication.getMcAppInstance(), dp);
	}

	/**
	 * dp to pixels with context's density, rounded.
	 */
	public static int dp2Px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

}
