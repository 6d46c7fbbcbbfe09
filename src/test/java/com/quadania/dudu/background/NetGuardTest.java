/*
 * Takes the network away by clearing the shadow ConnectivityManager's active network and
 * broadcasting CONNECTIVITY_ACTION, then works the guard dialog the app shows. The network field
 * keeps the original NetworkInfo so it can be put back. The static helpers find the showing
 * dialog, click views by their text and trap System.exit, and DuduServiceTest and ImServiceTest
 * reuse them. restore brings the network back, destroys the services and resets the setting.
 */
package com.quadania.dudu.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.core.DuduService;
import com.quadania.dudu.core.ImService;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.ui.MainActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Without a network every screen but the start, room and push screens asks to open the
 * network or leave; leaving exits the app, stopping the services unless messages are kept after exit.
 */
public class NetGuardTest extends FreshProcess {

	/**
	 * Controllers for the services that startServices built; restore destroys each of them.
	 */
	List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
	/**
	 * The active NetworkInfo from before the first change; it stays null until network is first
	 * called.
	 */
	NetworkInfo network;

	@After
	public void restore() throws Exception {
		network(true);
		for (ServiceController<? extends Service> s : services) {
			s.destroy();
		}
		Thread.sleep(1100); // the app watcher looks once more after it is stopped
		DuduSharePreferences.getAppSp().edit().remove(
				DuduSharePreferences.PreferenceKey.KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG).commit();
	}

	@Test
	public void lostNetworkAsksToOpenItOrLeaveWhichExits() throws Exception {
		MainActivity main = AppStart.start();
		startServices();
		network(false);
		Dialog guard = showingDialog();
		assertTrue(AppStart.texts(guard.getWindow().getDecorView()).contains("请打开网络或者退出DuDu"));
		// The open-network button launches the system settings screen, which is read from the
		// started-activity queue.
		click(guard.getWindow().getDecorView(), "打开网络");
		assertEquals(Settings.ACTION_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		// Losing the network again keeps a dialog showing; getting the network back leaves none
		// showing.
		network(false);
		assertTrue(showingDialog().isShowing());
		network(true);
		assertEquals("network back: the guard goes", null, dialogOnScreen());

		// messages after exit off: leaving stops the services too
		DuduSharePreferences.getAppSp().edit().putBoolean(
				DuduSharePreferences.PreferenceKey.KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG, false).commit();
		network(false);
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		// The click runs the exit on this thread, so ExitTrap's SecurityException comes back here
		// and is swallowed.
		try {
			click(showingDialog().getWindow().getDecorView(), "退出嘟嘟");
		} catch (SecurityException e) {
			// System.exit, stopped by the trap
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("the app exits", Integer.valueOf(0), trap.status);
		// With the setting off, leaving finishes MainActivity and stops both services; the stopped
		// services are collected from the stopped-service queue.
		assertTrue(main.isFinishing());
		List<String> stopped = new ArrayList<String>();
		Intent it;
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			stopped.add(it.getComponent().getClassName());
		}
		assertTrue(stopped.toString(), stopped.contains(DuduService.class.getName()));
		assertTrue(stopped.toString(), stopped.contains(ImService.class.getName()));
	}

	// ---- helpers ----

	/** The phone's network goes or comes back; Android tells the app with CONNECTIVITY_ACTION. */
	void network(boolean on) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Captured only once, so network(true) after network(false) restores that same object
		// rather than null.
		if (network == null) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		try {
			// The checked Exception from run is rethrown unchecked so that callers need not
			// declare it.
			AppStart.run(300);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Android creates the services StartActivity started. */
	void startServices() throws Exception {
		Intent it;
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> cls = Class.forName(it.getComponent().getClassName()).asSubclass(Service.class);
			services.add(Robolectric.buildService(cls, it).create().startCommand(0, 1));
		}
	}

	static Dialog showingDialog() {
		Dialog d = dialogOnScreen();
		assertNotNull("a dialog on screen", d);
		return d;
	}

	/**
	 * Returns the last dialog in Robolectric's shown-dialogs list that is still showing, or null
	 * when none is.
	 */
	static Dialog dialogOnScreen() {
		Dialog showing = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				showing = d;
			}
		}
		return showing;
	}

	/**
	 * Walks the whole tree and clicks every TextView, buttons included, whose text equals the
	 * given text; when nothing matches, nothing is clicked and nothing is reported.
	 */
	static void click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
			return;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				click(g.getChildAt(i), text);
			}
		}
	}

	/** Stops System.exit so the test JVM lives; remembers the status asked for. */
	static class ExitTrap extends SecurityManager {
		/**
		 * volatile because System.exit may be called on an app thread while the test thread reads
		 * the status.
		 */
		volatile Integer status;

		/**
		 * Both checkPermission overrides allow everything, so the JVM keeps working while the trap
		 * is installed.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		/**
		 * Records the status and throws, so the exit call returns to its caller by exception.
		 */
		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}
	}
}
