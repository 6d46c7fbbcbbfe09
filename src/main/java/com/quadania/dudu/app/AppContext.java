/*
 * Application subclass that acts as a process-wide singleton. onCreate publishes the instance,
 * reads the logging flags, installs the crash handler unless logcat is on, clears notifications
 * and hands native setup to a worker thread. That worker loads the native libraries, then posts
 * DuduManager.init back, and isAppInit becomes true only after that posted step. Activities
 * register here, so exitApp can finish every one before killing the process.
 */
package com.quadania.dudu.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadania.dudu.R;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.DuduService;
import com.quadania.dudu.core.ImService;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.jni.DuduJniHelper;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.core.thread.ThreadWorker;
import com.quadania.dudu.third.umeng.Umengs;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.HashSet;
import java.util.Set;

import org.talmerio.mycommons.android.McApplication;
import org.talmerio.mycommons.android.log.McLog;

public class AppContext extends McApplication {

	private static AppContext instance;

	/**
	 * Returns null until onCreate has assigned the instance.
	 */
	public static synchronized AppContext getInstance() {
		return instance;
	}

	private boolean isAppInit = false;

	private boolean isAutoLogin = false;

	private Set<Activity> allActivitys;

	@Override
	public void onCreate() {
		super.onCreate();

		//创建app上下文
		instance = this;

		// Must run before the crash-handler check below, because that check reads the LOGCAT value
		// set here.
		initLog();

		if (!AppConsts.LOGCAT) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(this);
		}
		DuduNotificationManager.getInstance().cancelAll();

		ThreadWorker.execute(new InitRunnable());
	}

	void initLog() {
		// Boolean.parseBoolean yields true only for "true", ignoring case; any other resource text
		// gives false.
		AppConsts.LOGCAT = Boolean.parseBoolean(getString(R.string.build_log_cat));
		AppConsts.LOG2FILE = Boolean.parseBoolean(getString(R.string.build_log_file));
		AppConsts.ENGINEER_MODEL = Boolean.parseBoolean(getString(R.string.build_engineer_model));
		McLog.e("BuildConfig.DEBUG = true");
		McLog.e("LOGCAT = " + AppConsts.LOGCAT);

		McLog.e("LOG2FILE = " + AppConsts.LOG2FILE);
		McLog.e("ENGINEER_MODEL = " + AppConsts.ENGINEER_MODEL);
		McLog.setDebug(AppConsts.LOGCAT);
	}

	public void showToast(final String text) {
		// Null or empty text is dropped; anything else is handed to post so the toast is shown
		// from that queued runnable.
		if (!TextUtils.isEmpty(text))
			post(new Runnable() {
				@Override
				public void run() {
					DuduToast.show(text);
				}
			});
	}

	public boolean isAppInit() {
		return isAppInit;
	}

	public boolean isAutoLoginBySystem() {
		return isAutoLogin;
	}

	public void setAutoLoginBySystem(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public void addActivity(Activity act) {
		if (allActivitys == null) {
			// The set is created on first use; because it is a HashSet, adding the same activity
			// twice keeps one entry.
			allActivitys = new HashSet<Activity>();
		}
		allActivitys.add(act);
	}

	public void removeActivity(Activity act) {
		if (allActivitys != null) {
			allActivitys.remove(act);
		}
	}

	public void exitApp() {
		McLog.m(this, "exitApp");
		DuduNotificationManager.getInstance().cancelAll();
		SharedPreferences sp = DuduSharePreferences.getAppSp();
		boolean check = sp.getBoolean("system_setting_exit_app_recv_msg",
				DuduSharePreferences.PreferenceDefault.DEFAULT_SYSTEM_SETTING_EXIT_APP_RECV_IMAGE);
		McLog.i("system_setting_exit_app_recv_msg = " + check);
		// When the user has not chosen to keep receiving messages after exit, both background
		// services are stopped; otherwise they keep running.
		if (!check) {
			Intent duduServiceIntent = new Intent(AppContext.this, DuduService.class);
			stopService(duduServiceIntent);
			Intent imServiceIntent = new Intent(AppContext.this, ImService.class);
			stopService(imServiceIntent);
		}
		McLog.i("allActivitys = " + allActivitys);
		if (allActivitys != null) {
			synchronized (allActivitys) {
				for (Activity act : allActivitys) {
					act.finish();
				}
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}

	class InitRunnable implements Runnable {

		@Override
		public void run() {
			// The libraries are loaded before DuduJniHelper.javaInit, because native methods fail
			// until their library is loaded.
			System.loadLibrary("gif");
			System.loadLibrary("iconv");
			System.loadLibrary("ztVideoEngine");

			System.loadLibrary("jpush");
			System.loadLibrary("VoiceEngine");
			System.loadLibrary("DuDuNet");

			Umengs.init(instance);
			DuduJniHelper.javaInit();
			// Manager init and the isAppInit flag run through post only after the native setup
			// above has finished.
			post(new Runnable() {

				@Override
				public void run() {
					DuduManager.getInstance().init();
					isAppInit = true;
				}
			});
		}

	}

}
