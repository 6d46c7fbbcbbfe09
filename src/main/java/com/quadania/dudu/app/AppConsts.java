/*
 * Holds app-wide constants: logging and mode flags, broadcast action strings, intent extra keys
 * and file-system paths. The paths are built in the static block of DuDuPaths the first time that
 * nested class is touched. That block calls AppContext.getInstance(), so it must not run before
 * AppContext.onCreate has set the instance. The flags LOGCAT, LOG2FILE and ENGINEER_MODEL are not
 * final, and AppContext.initLog overwrites them from string resources at startup.
 */
package com.quadania.dudu.app;

import android.os.Environment;

import com.quadania.dudu.util.UtilSdcard;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.talmerio.mycommons.android.log.McLog;

public class AppConsts {
	public final static int OFFICIAL_CHANNEL_ID = 10;
	public static final int MAX_GONGLIAO_RECOURD_SIZE_IN_TOUCH = 500;
	public static final int MAX_GONGLIAO_RECOURD_SIZE = 100;
	public static final boolean SERVICE_AUTO_LOGIN = true;

	public static boolean ENGINEER_MODEL = true;// 工程师模式

	/**
	 * Defaults to false; while it is false at startup, AppContext installs the CrashHandler.
	 */
	public static boolean LOGCAT = false;

	public static boolean LOG2FILE = false;

	public static class DuDuPaths {
		/**
		 * Evaluated during class initialization; getInstance() returns null if the application
		 * object has not been created yet.
		 */
		public static String DATA_PATH = AppContext.getInstance().getCacheDir().getAbsolutePath();

		public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "quadania" + File.separator + "dudu";

		public static String APP_FILE_PATH;

		public static String APP_FILE_LOG_PATH;

		public static String APP_FILE_FACE_PATH;

		public static String APP_FILE_IMAGE_PATH;

		public static String APP_IMAGE_SELECT;

		public final static Map<String, String> pathMap = new HashMap<String, String>();
		static {
			// Uses the SD card tree when UtilSdcard reports a card, for example
			// "<external>/quadania/dudu", and falls back to the app cache directory otherwise.
			if (UtilSdcard.checkSdcard()) {
				APP_FILE_PATH = SDCARD_PATH;
			} else {
				APP_FILE_PATH = DATA_PATH;
			}
			// The log directory is built from SDCARD_PATH, not APP_FILE_PATH, so it does not
			// follow the cache fallback.
			APP_FILE_LOG_PATH = SDCARD_PATH + File.separator + "log" + File.separator;
			// Directory paths end with a separator, so callers can append a bare file name.
			APP_FILE_FACE_PATH = APP_FILE_PATH + File.separator + "faces" + File.separator;
			APP_FILE_IMAGE_PATH = APP_FILE_PATH + File.separator + "images" + File.separator;
			APP_IMAGE_SELECT = APP_FILE_PATH + File.separator + "select.jpg";
			McLog.i("APP_FILE_PATH = " + APP_FILE_PATH);
			McLog.i("APP_FILE_LOG_PATH = " + APP_FILE_LOG_PATH);
			McLog.i("APP_FILE_FACE_PATH = " + APP_FILE_FACE_PATH);
			McLog.i("APP_FILE_IMAGE_PATH = " + APP_FILE_IMAGE_PATH);
			McLog.i("APP_IMAGE_SELECT = " + APP_IMAGE_SELECT);

			AppContext context = AppContext.getInstance();
			// Maps short keys to base directories; "files" and "db" resolve to the same internal
			// files directory.
			pathMap.put("faces", APP_FILE_FACE_PATH);
			pathMap.put("files", context.getFilesDir().getAbsolutePath() + File.separator);
			pathMap.put("db", context.getFilesDir().getAbsolutePath() + File.separator);
			pathMap.put("log", APP_FILE_LOG_PATH);
			McLog.i("pathMap = " + pathMap);
			// mkdirs also creates missing parent directories; its boolean result is not checked.
			if (!new File(APP_FILE_FACE_PATH).exists()) {
				new File(APP_FILE_FACE_PATH).mkdirs();
			}
			if (!new File(APP_FILE_FACE_PATH).exists()) {
				new File(APP_FILE_FACE_PATH).mkdirs();
			}
			if (!new File(APP_FILE_IMAGE_PATH).exists()) {
				new File(APP_FILE_IMAGE_PATH).mkdirs();
			}
			if (!new File(APP_FILE_LOG_PATH).exists()) {
				new File(APP_FILE_LOG_PATH).mkdirs();
			}

		}
	}

	public static class DuduActions {
		/**
		 * Every action is this prefix plus a suffix, e.g. "com.quadania.dudu.action.NET_CHANGE";
		 * receivers match on the full string.
		 */
		static final String BASE_ACTION = "com.quadania.dudu.action.";

		public final static String ACTION_DUDU_SERVICE = BASE_ACTION + "ACTION_DUDU_SERVICE";

		public final static String ACTION_MAIN_DEFAULT = BASE_ACTION + "MAIN_DEFAULT";

		public final static String ACTION_APP_NOTIFICATION = BASE_ACTION + "APP_NOTIFICATION";

		public final static String ACTION_IM_NOTIFICATION = BASE_ACTION + "IM_NOTIFICATION";

		public final static String ACTION_EXIT_CHANNEL = BASE_ACTION + "EXIT_CHANNEL";

		public final static String ACTION_CHANNEL_KICK = BASE_ACTION + "CHANNEL_KICK";

		public final static String ACTION_PC_KICK = BASE_ACTION + "PC_KICK";

		public final static String ACTION_MOBILE_KICK = BASE_ACTION + "MOBILE_KICK";

		public final static String ACTION_SINGER_INVITE = BASE_ACTION + "SINGER_INVITE";

		public final static String ACTION_NET_CHANGE = BASE_ACTION + "NET_CHANGE";

		public final static String ACTION_IM_SERVICE = BASE_ACTION + "ACTION_IM_SERVICE";

		public final static String ACTION_ALIAS_PUSH = BASE_ACTION + "ALIAS_PUSH";

		public final static String ACTION_GROUP_IM_PUSH = BASE_ACTION + "GROUP_IM_PUSH";

		public static final String ACTION_NOTIFY_SHOW = BASE_ACTION + "ACTION_NOTIFY_SHOW";

		public static final String ACTION_NOTIFY_HIDEN = BASE_ACTION + "ACTION_NOTIFY_HIDEN";
	}

	/**
	 * Key names for extras carried in intents alongside the DuduActions broadcasts.
	 */
	public static class DuduExtras {
		public final static String EXTRA_CHANNEL_ID = "channel_id";

		public final static String EXTRA_TEXT = "text";

		public static final String EXTRA_CLIENT_SLEEP_OR_ACTIVATE = "client_sleep_or_activate";

		public static final String EXTRA_SINGER_ID = "singer_id";

	}

}
