package com.quadania.dudu.util;

import android.content.Context;

import org.talmerio.mycommons.android.util.McDimenUtil;

public class DisplayUtil {

	/**
	 * dp to pixels with context's density, rounded.
	 */
	public static int dip2px(Context context, int dp) {
		// At density 1.5, 10 dp gives 15 pixels.
		return McDimenUtil.dp2Px(context, dp);
	}

}
