/*
 * Mimics a system restart of a killed process. Only the application's own start runs, with no
 * activity, and then DuduService and ImService get onStartCommand with a null intent, as Android
 * passes to a restarted sticky service. The results are read from the session, from AppContext
 * flags and from the count of commands sent. The messages-after-exit setting decides what happens,
 * and each test resets it afterwards.
 */
package com.quadania.dudu.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.DuduService;
import com.quadania.dudu.core.ImService;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.http.HttpStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * When the system restarts the killed process, ImService gets a null intent and logs the
 * device's last account in again (retrying with back-off); a kick then exits the app instead of
 * showing the kick screen.
 */
public class ImServiceTest extends FreshProcess {

	@After
	public void restoreSettings() {
		// the settings store is the app's, kept across tests in this JVM
		DuduSharePreferences.getAppSp().edit().remove(
				DuduSharePreferences.PreferenceKey.KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG).commit();
	}

	@Test
	public void restartBySystemLogsInAgainAndKickThenExits() throws Exception {
		DuduNet.get().server().saveOnDevice(10003);
		processRestarted();
		DuduService duduService = Robolectric.buildService(DuduService.class).create().get();
		// With an account saved on the device, 800 ms after the null-intent starts is enough for
		// the login as 10003.
		duduService.onStartCommand(null, 0, 1);
		ImService imService = Robolectric.buildService(ImService.class).create().get();
		imService.onStartCommand(null, 0, 1);
		AppStart.run(800);
		assertEquals(10003, DuduNet.get().session().userId());
		assertTrue(AppContext.getInstance().isAutoLoginBySystem());

		// With ExitTrap installed, the app's System.exit records its status and throws instead of
		// ending the JVM; the finally block removes the trap before any assertion runs.
		NetGuardTest.ExitTrap trap = new NetGuardTest.ExitTrap();
		System.setSecurityManager(trap);
		try {
			DuduNet.get().server().client("mobile").login(1, "dudu_test", "123456");
			AppStart.run(500);
		} finally {
			System.setSecurityManager(null);
			duduService.onDestroy();
			Thread.sleep(1100); // the app watcher looks once more after it is stopped
		}
		// Because this login was made by the system, the kick exits with status 0 and starts no
		// kick screen; with the setting at its default, no service is stopped.
		assertEquals("the app exits", Integer.valueOf(0), trap.status);
		assertNull("no kick screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull("messages after exit on: services stay", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
	}

	@Test
	public void failedAutoLoginRetriesAfterAMinuteAndSettingOffDoesNothing() throws Exception {
		processRestarted();
		ImService imService = Robolectric.buildService(ImService.class).create().get();
		imService.onStartCommand(null, 0, 1);
		AppStart.run(500);
		// Counts commands with major 101 and minor 8 in the sent log; with no saved account the
		// first one leaves the user id at 0.
		assertEquals("no saved account: asked once", 1, AppStart.sent(101, 8));
		assertEquals(0, DuduNet.get().session().userId());

		// Advancing the main looper's clock 61 s passes the one-minute retry delay, so exactly one
		// more such command goes out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		AppStart.run(500);
		assertEquals("asked again a minute later", 2, AppStart.sent(101, 8));

		// With the setting off, a fresh ImService start does nothing even though an account is now
		// saved: the count stays at 2 and isAutoLoginBySystem stays false.
		DuduSharePreferences.getAppSp().edit().putBoolean(
				DuduSharePreferences.PreferenceKey.KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG, false).commit();
		DuduNet.get().server().saveOnDevice(10003);
		Robolectric.buildService(ImService.class).create().get().onStartCommand(null, 0, 1);
		AppStart.run(500);
		assertEquals("messages after exit off: no login", 2, AppStart.sent(101, 8));
		assertFalse(AppContext.getInstance().isAutoLoginBySystem());
	}

	/** The process starts again without any screen: only the application's own start runs. */
	static void processRestarted() throws Exception {
		// Polls every 200 ms, for up to 20 s, until AppContext reports itself initialised, then
		// asserts that it did.
		HttpStandIn.start();
		long end = System.currentTimeMillis() + 20000;
		while (!AppContext.getInstance().isAppInit() && System.currentTimeMillis() < end) {
			AppStart.run(200);
		}
		assertTrue(AppContext.getInstance().isAppInit());
	}
}
