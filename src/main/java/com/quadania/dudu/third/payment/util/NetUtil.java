package com.quadania.dudu.third.payment.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.talmerio.mycommons.android.net.McUtilNet;

/**
 * Network check of the payment flow.
 */
public class NetUtil {

	/**
	 * Same check as McUtilNet.isConnectInternet(): an active network that is available.
	 */
	public static boolean isConnectInternet(Context context) {
		return McUtilNet.isConnectInternet();
	}

	/**
	 * Opens the system wireless settings so the user can turn a network on.
	 */
	public static void openWirelessSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

}
