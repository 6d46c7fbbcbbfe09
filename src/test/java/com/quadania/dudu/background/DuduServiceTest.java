/*
 * Drives DuduService after a login as 10003. Robolectric only records the services StartActivity
 * asks for, so startServices creates them by hand. The test then feeds in phone-state broadcasts,
 * server-side kicks and a set process importance. Voice pausing is read from ShadowVoiceEngine.
 * Kicks are read from the MainActivity intents the service starts and from the dialog each intent
 * shows. The background notification is read from the shadow NotificationManager.
 */
package com.quadania.dudu.background;

import static com.quadania.dudu.background.NetGuardTest.click;
import static com.quadania.dudu.background.NetGuardTest.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.ShadowVoiceEngine;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * DuduService, started by StartActivity, pauses the room's voice during phone calls, posts the
 * "online" notification when the app goes to the background and sends kick-outs (channel, PC, other
 * phone) to MainActivity.
 */
public class DuduServiceTest extends FreshProcess {

	/**
	 * Controllers for the services that startServices built; stopServices destroys each of them so
	 * no service outlives its test.
	 */
	List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

	@After
	public void stopServices() throws Exception {
		for (ServiceController<? extends Service> s : services) {
			s.destroy();
		}
		Thread.sleep(1100); // the app watcher looks once more after it is stopped
	}

	@Test
	public void inChannelPhoneCallsPauseVoiceAndKicksReachMainScreen() throws Exception {
		DuduServer server = DuduNet.get().server();
		MainActivity main = AppStart.startAs(10003);
		startServices();
		enterChannel(main, 1001);
		assertEquals(1001, DuduNet.get().session().channelId());
		assertTrue(ShadowVoiceEngine.isStarted());

		// RINGING and OFFHOOK both keep the voice paused and only IDLE resumes it; each state is
		// checked after phoneState has let the broadcast be handled.
		phoneState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(ShadowVoiceEngine.isPaused());
		phoneState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(ShadowVoiceEngine.isPaused());
		phoneState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(ShadowVoiceEngine.isPaused());

		// The server kicks user 10003 from the room for 60 seconds, and that 60 must appear again
		// in the dialog text.
		server.kickFromChannel(10003, 60);
		Intent kick = nextStarted(MainActivity.class);
		assertEquals("com.quadania.dudu.action.CHANNEL_KICK", kick.getAction());
		List<String> texts = dialogTexts(kick);
		assertTrue(texts.toString(), texts.contains("您被踢出了频道，60秒内无法进入频道."));

		// server.peer for the same user 10003 ends in PC_KICK; further down, another mobile
		// client's login ends in MOBILE_KICK.
		server.peer(10003);
		kick = nextStarted(MainActivity.class);
		assertEquals("com.quadania.dudu.action.PC_KICK", kick.getAction());
		texts = dialogTexts(kick);
		assertTrue(texts.toString(), texts.contains("您的嘟嘟账号已在电脑上登录，手机客户端已暂停使用."));

		server.client("mobile").login(1, "dudu_test", "123456");
		kick = nextStarted(MainActivity.class);
		assertEquals("com.quadania.dudu.action.MOBILE_KICK", kick.getAction());
		texts = dialogTexts(kick);
		assertTrue(texts.toString(), texts.contains("您的嘟嘟账号已在其他手机上登录，您已被迫下线."));
		// Confirming the mobile-kick dialog sends the user to LoginActivity.
		click(showingDialog().getWindow().getDecorView(), "确定");
		assertNotNull(nextStarted(LoginActivity.class));
	}

	@Test
	public void onlineNotificationWhileInBackgroundOpensMainScreen() throws Exception {
		AppStart.startAs(10003);
		startServices();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service reads importance from the ActivityManager process list, so it is set before
		// waiting; the 1500 ms gives the service's watcher time to look.
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		AppStart.run(1500);
		assertNull("in front: no notification", shadowOf(nm).getNotification(2222));

		// Once the app is in the background, the service posts notification 2222 with the app name
		// as its ticker.
		importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		AppStart.run(1500);
		Notification n = shadowOf(nm).getNotification(2222);
		assertNotNull("the online notification", n);
		assertEquals("嘟嘟", String.valueOf(n.tickerText));

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.quadania.dudu.action.APP_NOTIFICATION", tap.getAction());
		// Building MainActivity from the saved tap intent, as a tap would, must cancel
		// notification 2222.
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		assertNull("tapping it cancels it", shadowOf(nm).getNotification(2222));
	}

	// ---- helpers ----

	/** What Android reports of the app's process (Robolectric's host keeps no foreground state). */
	static void importance(int importance) {
		// Builds a one-entry process list for this package and pid with the given importance; it
		// replaces any list set before.
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), android.os.Process.myPid(), null);
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
	}

	/** Android creates the services StartActivity started. */
	void startServices() {
		Intent it;
		// Drains the queue of started-service intents, creating each service and giving it one
		// start command with flags 0 and startId 1.
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> cls;
			try {
				cls = Class.forName(it.getComponent().getClassName()).asSubclass(Service.class);
			} catch (ClassNotFoundException e) {
				// Rethrown unchecked because the method declares no checked exceptions.
				throw new IllegalStateException(e);
			}
			services.add(Robolectric.buildService(cls, it).create().startCommand(0, 1));
		}
	}

	/** Taps the channel in the home list and opens the room the app starts. */
	void enterChannel(MainActivity main, int channelId) throws Exception {
		View item = findChannelItem(main.getWindow().getDecorView(), channelId);
		assertNotNull("channel " + channelId + " listed", item);
		item.performClick();
		// The click only asks for ChannelActivity, so the test builds that activity from the
		// recorded intent and then waits 1500 ms for the room to be entered.
		AppStart.run(1000);
		Intent it = nextStarted(ChannelActivity.class);
		Robolectric.buildActivity(ChannelActivity.class, it).setup();
		AppStart.run(1500);
	}

	/**
	 * Depth-first search of the view tree; returns the first view tagged with a ChannelListItem of
	 * that id, or null.
	 */
	static View findChannelItem(View v, int channelId) {
		Object tag = v.getTag();
		if (tag instanceof GetChannelListRespObj.ChannelListItem
				&& ((GetChannelListRespObj.ChannelListItem) tag).channelId == channelId) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = findChannelItem(g.getChildAt(i), channelId);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static Intent nextStarted(Class<? extends Activity> cls) throws Exception {
		// PushTest.next drains the started-activity queue, so any activities of other classes
		// started before the match are dropped.
		Intent it = PushTest.next(cls);
		assertNotNull(cls.getSimpleName() + " was not started", it);
		return it;
	}

	static List<String> dialogTexts(Intent intent) throws Exception {
		// Hands the kick intent to a new MainActivity, which shows the kick dialog; 300 ms lets
		// the dialog appear before its texts are read.
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		AppStart.run(300);
		return AppStart.texts(showingDialog().getWindow().getDecorView());
	}

	static void phoneState(int state) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The app reads the call state back from the shadow TelephonyManager when the broadcast
		// arrives; the broadcast itself carries no extras.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		AppStart.run(200);
	}
}
