/*
 * Thin wrappers that return the device's API level as an int and its Android release version as a
 * string.
 */
package com.quadania.dudu.third.payment.util;

import android.os.Build;

public class MobileUtil {

	public static int getMobileVersion(){
		return Build.VERSION.SDK_INT;
	}
	public static String getMobileAndroidVersion(){
		return Build.VERSION.RELEASE;
	}
}
