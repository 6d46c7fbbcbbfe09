package com.quadania.dudu.im;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;

import java.util.List;

import org.robolectric.Robolectric;

/** What the IM tests share: the signed-in start, following the screens the app opens, list rows. */
class ImScreens {

	static DuduServer server() {
		return DuduNet.get().server();
	}

	/** The intent of the screen of that class the app started last (what start-up opened is skipped). */
	static Intent started(Activity from, Class<? extends Activity> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		while (next != null && !cls.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(from.getClass().getSimpleName() + " started no " + cls.getSimpleName(), next);
		return next;
	}

	/** Opens the screen the given one started (as Android would) and lets it load. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
		T act = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
		AppStart.run(500);
		return act;
	}

	/** The list row (its on-screen view) whose texts contain the text, or null. */
	static View row(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (AppStart.texts(lv.getChildAt(i)).contains(text)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row showing the text. */
	static void tapRow(ListView lv, String text) {
		View row = row(lv, text);
		assertNotNull("no row " + text + " in " + AppStart.texts(lv), row);
		int pos = lv.getPositionForView(row);
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
	}

	static List<String> texts(Activity act) {
		return AppStart.texts(act.getWindow().getDecorView());
	}
}
