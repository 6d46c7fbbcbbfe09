package org.talmerio.mycommons.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Version of the running package, as its manifest gives it.
 */
public class McApkUtil {

	static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			McLog.e("getPackageInfo", e);
			return null;
		}
	}

	/**
	 * @return versionCode, 0 if unknown
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * @return versionName, "" if unknown
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

}
