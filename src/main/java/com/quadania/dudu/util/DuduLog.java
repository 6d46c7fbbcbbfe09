package com.quadania.dudu.util;

import com.quadania.dudu.app.CrashHandler;

import org.talmerio.mycommons.android.log.McLog;

public class DuduLog {

	/**
	 * Called when the native library reports that it crashed: logs it and writes a crash report
	 * with the Java stack of the calling thread.
	 */
	public static void onJniCrash() {
		// This Throwable is never thrown. It only carries the Java stack at this point and the
		// thread's name.
		Throwable t = new Throwable("native library crashed, thread " + Thread.currentThread().getName());
		McLog.e("onJniCrash", t);
		CrashHandler.getInstance().saveCrashInfo(t);
	}

}
