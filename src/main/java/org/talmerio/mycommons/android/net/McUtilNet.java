/*
 * Answers connectivity questions from the active network that ConnectivityManager reports through
 * the application instance. Each method asks again on every call, so no result is cached. When
 * there is no active network, all three methods return false.
 */
package org.talmerio.mycommons.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.talmerio.mycommons.android.McApplication;

public class McUtilNet {
	static NetworkInfo getInfo() {
		ConnectivityManager conManager = (ConnectivityManager) McApplication.getMcAppInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		return networkInfo;
	}

	public static boolean isConnectInternet() {
		NetworkInfo networkInfo = getInfo();
		if (networkInfo != null)
			return networkInfo.isAvailable();
		return false;
	}

	public static boolean isWifiConnect() {
		NetworkInfo networkInfo = getInfo();
		// Checks only the network type, not whether it is available.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
			return true;
		return false;
	}

	public static boolean isMoblieConnect() {
		NetworkInfo networkInfo = getInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
			return true;
		return false;
	}

}
