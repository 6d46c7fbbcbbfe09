/*
 * Stand-in for the Alipay mobile SDK's com.alipay.android.app.util.Utils (no usable jar is served here):
 * tells whether the Alipay client or the secure-payment plug-in (MSP) is installed, by asking the
 * package manager for their packages.
 */
package com.alipay.android.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    static final String PACKAGE_CLIENT = "com.eg.android.AlipayGphone";
    static final String PACKAGE_MSP = "com.alipay.android.app";

    public static boolean isExistClient(Context context) {
        return isInstalled(context, PACKAGE_CLIENT);
    }

    public static boolean isExistMsp(Context context) {
        return isInstalled(context, PACKAGE_MSP);
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
