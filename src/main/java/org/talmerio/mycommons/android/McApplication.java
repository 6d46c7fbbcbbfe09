package org.talmerio.mycommons.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Base Application of the library: keeps the single application instance, the screen metrics
 * and a Handler on the main thread for post/postDelayed from any thread.
 */
public class McApplication extends Application {

	/** Width of the screen held upright (the shorter side), in pixels. Set in onCreate. */
	public static int SCREEN_WIDTH;
	/** Height of the screen held upright (the longer side), in pixels. Set in onCreate. */
	public static int SCREEN_HEIGHT;
	/** Screen density in dots per inch (DisplayMetrics.densityDpi). Set in onCreate. */
	public static int DIMEN_DPI;
	/** Pixels per dp (DisplayMetrics.density). Set in onCreate. */
	public static float DIMEN_RATE;

	private static McApplication mcAppInstance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static McApplication getMcAppInstance() {
		return mcAppInstance;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		mcAppInstance = this;
		initScreen();
	}

	void initScreen() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The sides are taken upright whatever the orientation at start, so landscape code can
		// use SCREEN_HEIGHT as its width.
		SCREEN_WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
		SCREEN_HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
		DIMEN_DPI = dm.densityDpi;
		DIMEN_RATE = dm.density;
		McLog.i("SCREEN_WIDTH = " + SCREEN_WIDTH + ", SCREEN_HEIGHT = " + SCREEN_HEIGHT + ", DIMEN_DPI = "
				+ DIMEN_DPI + ", DIMEN_RATE = " + DIMEN_RATE);
	}

	/**
	 * @return {SCREEN_WIDTH, SCREEN_HEIGHT}
	 */
	public int[] getScreenSize() {
		return new int[] { SCREEN_WIDTH, SCREEN_HEIGHT };
	}

	/** Runs r on the main thread. */
	public void post(Runnable r) {
		handler.post(r);
	}

	/** Runs r on the main thread after delayMillis ms. */
	public void postDelayed(Runnable r, int delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

}
