/*
 * Drives app startup through three sign-in paths: a first start that shows the welcome pages and
 * signs in as a guest, a saved account signing in by token, and a rejected token that sends the
 * user to the login screen and then on to the main screen. Each test first sets the server's state
 * through DuduNet, then starts the app. It pumps the main looper with AppStart.run so that
 * asynchronous replies and toasts arrive before the asserts read them.
 */
package com.quadania.dudu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.http.HttpStandIn;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.StartActivity;
import com.quadania.dudu.ui.login.LoginActivity;

import org.talmerio.mycommons.android.util.McApkUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, welcome pages and automatic sign-in (StartActivity). */
public class StartLoginTest extends FreshProcess {

	@Test
	public void firstStartShowsWelcomeAndLogsInAsGuest() throws Exception {
		// AppStart.start returns the MainActivity, so a non-null result means the start got
		// through to the main screen.
		assertNotNull(AppStart.start());
		assertTrue(ShadowToast.showedToast("游客登录成功"));
		assertTrue(DataCache.getInstance().getAccountInfo().isGuest);
		// The guest flag is checked on both sides: in the client's cached account and on the
		// server's account for the session's user id.
		assertTrue(DuduNet.get().server().account(DuduNet.get().session().userId()).guest);
		// the welcome pages are marked seen for this version
		assertEquals(McApkUtil.getVersionCode(RuntimeEnvironment.getApplication()), PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("key_anim_version", -1));
	}

	@Test
	public void savedAccountLogsInByToken() throws Exception {
		// 10003 is the account the other tests use. Here its token login succeeds;
		// failedTokenLoginOpensLoginScreen uses the same account with its token replaced.
		AppStart.startAs(10003);
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertFalse(DataCache.getInstance().getAccountInfo().isGuest);
		assertEquals(10003, DuduNet.get().session().userId());
	}

	@Test
	public void failedTokenLoginOpensLoginScreen() throws Exception {
		DuduNet.get().server().saveOnDevice(10003);
		// The account is saved on the device, so StartActivity tries a token login, and the
		// replaced token makes that login fail.
		DuduNet.get().server().account(10003).token = "expired";
		// a later start of this version: no welcome pages
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("key_anim_version", McApkUtil.getVersionCode(RuntimeEnvironment.getApplication())).commit();
		HttpStandIn.start();
		// StartActivity is built directly rather than through AppStart, so the test can read the
		// intents it starts.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = nextStarted(start);
		assertTrue(ShadowToast.showedToast("登录失败"));
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// the user logs in there; the start goes on to the main screen
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		AppStart.run(300);
		((EditText) login.findViewById(R.id.edt_account)).setText("test@giant");
		((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppStart.run(500);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Robolectric does not return a result to the caller by itself, so LoginActivity's result
		// code is handed to StartActivity here; only then does the start go on.
		shadowOf(start).receiveResult(next, shadowOf(login).getResultCode(), null);
		next = nextStarted(start);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Polls for up to 30 seconds of wall-clock time, pumping the looper 200 ms per round, and
	 * returns the first intent the activity started. It returns null on timeout, which the callers
	 * then dereference.
	 */
	private static Intent nextStarted(Activity act) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			AppStart.run(200);
			Intent next = shadowOf(act).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}
}
