package com.quadania.dudu.util;

/**
 * The library's SystemHelper (hideSoftInput, getTitleBarHeight, isAbove2_3) under the app's
 * package.
 */
public class SystemHelper extends org.talmerio.mycommons.android.helper.SystemHelper {

}
