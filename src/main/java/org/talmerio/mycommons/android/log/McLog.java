package org.talmerio.mycommons.android.log;

import android.util.Log;

/**
 * Static logger of the library. d/i/w/m/md print only while debug is on (setDebug); e always
 * prints.
 */
public class McLog {

	static final String TAG = "McLog";

	private static boolean debug = true;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void d(String msg) {
		if (debug)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void i(Object msg) {
		if (debug)
			Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, String.valueOf(msg));
	}

	/**
	 * printf style: McLog.i("%s-->%s", a, b).
	 */
	public static void i(String format, Object... args) {
		if (debug)
			Log.i(TAG, String.format(format, args));
	}

	public static void w(String msg) {
		if (debug)
			Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}

	/**
	 * Marks that methodName of caller was entered. caller is an object or a Class.
	 */
	public static void m(Object caller, String methodName) {
		if (debug)
			Log.i(TAG, "[" + callerName(caller) + "] " + methodName + "()");
	}

	/**
	 * Same as m, at debug level.
	 */
	public static void md(Object caller, String methodName) {
		if (debug)
			Log.d(TAG, "[" + callerName(caller) + "] " + methodName + "()");
	}

	static String callerName(Object caller) {
		if (caller == null)
			return "null";
		Class<?> c = caller instanceof Class ? (Class<?>) caller : caller.getClass();
		// Anonymous classes have an empty simple name; their full name says where they are.
		String name = c.getSimpleName();
		return name.length() == 0 ? c.getName() : name;
	}

}
