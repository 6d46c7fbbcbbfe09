/*
 * Static entry points that pass an object and its root view to Helper, and register or unregister
 * objects with the MsgHelper singleton.
 */
package org.talmerio.mycommons.android.annotation.helper;

import android.app.Activity;
import android.view.View;

import org.talmerio.mycommons.android.msg.MsgHelper;

public class InjectHelper {

	/**
	 * Uses the window's decor view as the root.
	 */
	public static void init(Object object, Activity activity) {
		init(object, activity.getWindow().getDecorView());
	}

	public static void init(Object object, View view) {
		(new Helper(object, view)).init();
	}

	public static void registMsg(Object obj) {
		MsgHelper.getInstance().registMsg(obj);
	}

	public static void unRegistMsg(Object obj) {
		MsgHelper.getInstance().unRegistMsg(obj);
	}

}
