package com.quadania.dudu.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Properties;

import org.robolectric.RuntimeEnvironment;

/** What the home tests share: the start without leftovers, views on screen, Umeng online parameters. */
class HomeScreens {

	/** AppStart.start(), leaving out the screens started on the way to the main screen. */
	static MainActivity start() throws Exception {
		MainActivity main = AppStart.start();
		// Start-up may open other screens. They are cleared so that a test's next
		// getNextStartedActivity sees only what the test itself triggered.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** The room the app starts after a tap: ChannelActivity, with the intent that names the channel. */
	static Intent roomStarted(MainActivity main) throws Exception {
		AppStart.run(1500);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Depth-first search that returns the first view with the id that is on screen, or null if
	 * there is none. findViewById alone can return a match from a hidden page.
	 */
	static View shown(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void setOnlineParam(String key, String value) throws Exception {
		// Read first so the online config is loaded before the override is written into it.
		MobclickAgent.getConfigParams(RuntimeEnvironment.getApplication(), key);
		// The field is private. MainMenuTest refreshes the online config after each test to drop
		// these values.
		Field f = MobclickAgent.class.getDeclaredField("sOnlineConfig");
		f.setAccessible(true);
		((Properties) f.get(null)).setProperty(key, value);
	}
}
