package com.quadania.dudu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.http.HttpStandIn;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The app's start, as Android runs it: Robolectric creates AppContext from the manifest and launches
 * the launcher StartActivity; the main looper runs while the app's own threads work (native init,
 * DuduManager.init, the account list and the login); each activity the app starts is followed until
 * MainActivity shows. Prints what is on screen and writes its picture to target/screens/.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void startReachesMainScreen() throws Exception {
		MainActivity main = start();
		assertNotNull("MainActivity was not reached", main);
		List<String> texts = texts(main.getWindow().getDecorView());
		System.out.println("Screen: " + main.getClass().getName());
		for (String t : texts) {
			System.out.println("  " + t);
		}
		screenshot(main, "main");
		assertTrue("the stand-in server's channels are listed: " + texts, texts.contains("嘟嘟官方频道"));
	}

	/** Starts the app with that account saved on the device, so it logs in with its token. */
	public static MainActivity startAs(long id) throws Exception {
		DuduNet.get().server().saveOnDevice(id);
		MainActivity main = start();
		assertNotNull("MainActivity was not reached", main);
		return main;
	}

	/** Starts the app from its launcher and returns the main screen once it is on screen, else null. */
	public static MainActivity start() throws Exception {
		HttpStandIn.start();
		// setup() runs create, start and resume and makes the window visible, as a launcher start
		// would.
		Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The whole start, welcome pages and login included, gets one minute of wall-clock time;
		// null after that.
		long end = System.currentTimeMillis() + 60000;
		// Enter is tapped at most once; later rounds only follow the activities that get started.
		boolean entered = false;
		while (System.currentTimeMillis() < end) {
			run(200);
			ViewPager pages = (ViewPager) current.findViewById(R.id.vp_activity_start);
			if (!entered && current instanceof StartActivity && pages != null && pages.isShown() && pages.getAdapter() != null) {
				// the welcome pages show on a first start: the user pages to the last one and taps enter
				pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
				// Lets the pager lay out the last page so its button exists before it is looked
				// up.
				run(200);
				View enter = lastEnter(pages);
				if (enter != null) {
					enter.performClick();
					entered = true;
				}
			}
			// Each started intent is taken once, and the activity it names becomes the one
			// watched.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				current = open(next);
				System.out.println("Started: " + current.getClass().getSimpleName());
				if (current instanceof MainActivity) {
					// Gives MainActivity time to load its lists before the caller reads the
					// screen.
					run(3000);
					return (MainActivity) current;
				}
			}
		}
		return null;
	}

	/** Creates the screen the intent names, as Android does when it is started. */
	public static Activity open(Intent next) throws Exception {
		// Needs an explicit intent; without a component getComponent() is null here.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** How many commands of the kind the app has sent the server so far. */
	public static int sent(int major, int minor) {
		int n = 0;
		for (String s : DuduNet.get().sent()) {
			// Spaces are dropped, so JSON formatting does not matter; the trailing [,}] keeps
			// minor 8 from also matching 80.
			if (s.replace(" ", "").matches(".*\"majorCmd\":" + major + ",\"minorCmd\":" + minor + "[,}].*")) {
				n++;
			}
		}
		return n;
	}

	static View lastEnter(ViewPager pages) {
		// Searched from the last child, because the pager keeps neighbouring pages as children
		// too; only a visible button counts.
		for (int i = pages.getChildCount() - 1; i >= 0; i--) {
			View b = pages.getChildAt(i).findViewById(R.id.btn_page_view_action);
			if (b != null && b.getVisibility() == View.VISIBLE) {
				return b;
			}
		}
		return null;
	}

	/** Lets the app's threads and the stand-in server work while the main looper runs. */
	public static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// do-while: one round runs even for millis 0.
		do {
			// Order per round: app threads and server settle, then queued main-thread work runs,
			// then a short sleep lets threads take up what it posted.
			DuduNet.get().awaitIdle();
			// In PAUSED mode main-thread messages run only when idled; idleFor also moves the
			// looper clock on 100 ms.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Children of a hidden view are still visited, but isShown is false for them as well, so
		// nothing hidden is added.
		if (v.isShown() && v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(texts(g.getChildAt(i)));
			}
		}
		return out;
	}

	public static void screenshot(Activity act, String name) throws Exception {
		View root = act.getWindow().getDecorView();
		// A view not yet laid out has size 0, and createBitmap throws for 0, so the picture is at
		// least 1x1.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: target/screens/" + name + ".png");
	}
}
