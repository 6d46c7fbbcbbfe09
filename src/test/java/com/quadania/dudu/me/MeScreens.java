package com.quadania.dudu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** What the "me" and settings tests share: the token start, the left menu, views on screen. */
class MeScreens {

	static DuduServer server() {
		return DuduNet.get().server();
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

	/**
	 * Taps the view that offers a picture, picks one from the gallery and hands back a crop of the
	 * size the app asks; returns the crop request.
	 */
	static Intent pickAndCrop(MainActivity main, int id) {
		shown(main, id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select_first).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0),
				Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		return crop;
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
