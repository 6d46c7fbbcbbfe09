/*
 * Catches exceptions that no thread handled and logs them. It writes a crash report to a
 * timestamped file under the log path: app version when a context exists, device model, SDK level
 * and the stack trace. It then passes the exception to the handler that was installed before init,
 * or kills the process if there was none. Nothing is caught until init runs. saveCrashInfo can
 * also be called directly.
 */
package com.quadania.dudu.app;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McApkUtil;

/**
 * Catches exceptions no thread handled: writes a crash report under
 * AppConsts.DuDuPaths.APP_FILE_LOG_PATH, then lets the system's handler end the app as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	public static CrashHandler getInstance() {
		return instance;
	}

	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public void init(Context context) {
		this.context = context;
		// Keeps the previous handler before replacing it, so the system's normal crash handling
		// still runs afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		McLog.e("uncaughtException in " + thread.getName(), ex);
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * Writes app version, device and the stack of ex to crash-&lt;time&gt;.log.
	 * 
	 * @return the file, null if it could not be written
	 */
	public File saveCrashInfo(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Uses AppContext when init was not called, and leaves out the version lines if neither
		// context is available.
		Context c = context != null ? context : AppContext.getInstance();
		if (c != null) {
			pw.println("versionName = " + McApkUtil.getVersionName(c));
			pw.println("versionCode = " + McApkUtil.getVersionCode(c));
		}
		pw.println("MODEL = " + Build.MODEL);
		pw.println("SDK_INT = " + Build.VERSION.SDK_INT);
		pw.println();
		ex.printStackTrace(pw);
		pw.close();

		// The name has one-second resolution, so two crashes in the same second write to the same
		// file and the later one replaces it.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
		try {
			File dir = new File(AppConsts.DuDuPaths.APP_FILE_LOG_PATH);
			// The result of mkdirs is ignored; if the directory is missing, opening the stream
			// fails and the method returns null.
			dir.mkdirs();
			File file = new File(dir, "crash-" + time + ".log");
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(sw.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return file;
		} catch (Exception e) {
			McLog.e("saveCrashInfo", e);
			return null;
		}
	}

}
