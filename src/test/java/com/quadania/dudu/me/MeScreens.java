package com.quadania.dudu.me;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.ui.MainActivity;

/** What the "me" and settings tests share: the token start, the left menu, views on screen. */
class MeScreens {

	static DuduServer server() {
		return DuduNet.get().server();
	}

	/** Starts the app with the account saved on the device, so it logs in with its token. */
	static MainActivity startAs(long id) throws Exception {
		server().saveOnDevice(id);
		MainActivity main = AppStart.start();
		assertNotNull(main);
		return main;
	}

	/** Opens the left menu with the title button of the page on screen, then taps the entry. */
	static void menu(MainActivity main, int entryId) throws Exception {
		shown(main, R.id.btn_title1).performClick();
		AppStart.run(500);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens started before this tap are not its doing
		}
		main.findViewById(entryId).performClick();
		AppStart.run(1200);
	}

	static View shown(Activity a, int id) {
		View v = shownOrNull(a, id);
		assertNotNull("no view on screen with id " + a.getResources().getResourceEntryName(id), v);
		return v;
	}

	static View shownOrNull(Activity a, int id) {
		return find(a.getWindow().getDecorView(), id);
	}

	static View find(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
