package com.quadania.dudu.widget.dialog;

import com.quadania.dudu.app.AppContext;

import org.talmerio.mycommons.android.util.McToastUtil;

/**
 * The app's toast: show(String) is McToastUtil's; show(int) shows a string resource. Call on the
 * main thread (AppContext.showToast posts from any thread).
 */
public class DuduToast extends McToastUtil {

	public static void show(int resId) {
		show(AppContext.getInstance().getString(resId));
	}

}
