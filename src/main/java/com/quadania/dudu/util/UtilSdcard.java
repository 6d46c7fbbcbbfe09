/*
 * Reports whether external storage is mounted and writable. It returns true only for
 * MEDIA_MOUNTED, so a read-only mount gives false.
 */
package com.quadania.dudu.util;

import android.os.Environment;

public class UtilSdcard {
    public static boolean checkSdcard() {
        boolean result = false;
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
          result = true;
        }
        return result;
    }
}
