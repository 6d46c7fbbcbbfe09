package org.talmerio.mycommons.android.util;

import android.widget.Toast;

import org.talmerio.mycommons.android.McApplication;

/**
 * Toasts with the application context. Call on the main thread.
 */
public class McToastUtil {

	public static void show(String text) {
		// Uses the application context, so no activity has to be alive to show it.
		Toast.makeText(McApplication.getMcAppInstance(), text, Toast.LENGTH_SHORT).show();
	}

}
