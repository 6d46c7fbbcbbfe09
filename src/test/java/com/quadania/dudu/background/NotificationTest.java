/*
 * Logs in as user 10003, has other users send a friend chat, a group chat and a friend request
 * through the server, and reads the resulting notifications by id from the shadow
 * NotificationManager. Chats share id 1111 and system messages use 3333, so each read sees the
 * latest notification of its kind. The ring and vibration switches live in the app's preferences,
 * which are cleared after each test.
 */
package com.quadania.dudu.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.setting.MessageSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A message arriving while the user is elsewhere gives a notification (ring and vibration as
 * the message settings say); tapping it opens the main screen's message tab.
 */
public class NotificationTest extends FreshProcess {

	@After
	public void restoreSettings() {
		// the settings store is the app's, kept across tests in this JVM
		DuduSharePreferences.getAppSp().edit().remove("setting_ring").remove("setting_group_ring")
				.remove("setting_system_vibrator").commit();
	}

	@Test
	public void friendMessageNotifiesAndTapOpensMessages() throws Exception {
		DuduServer server = DuduNet.get().server();
		AppStart.startAs(10003);

		server.peer(10001).chat(10003, "晚上一起唱歌");
		AppStart.run(500);
		Notification n = notification(1111);
		assertNotNull("chat notification", n);
		// The ticker is the sender's name, a colon and the message text.
		assertEquals("小雨:晚上一起唱歌", String.valueOf(n.tickerText));
		assertNotNull("rings", n.sound);
		assertTrue("vibrates", (n.defaults & Notification.DEFAULT_VIBRATE) != 0);

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("com.quadania.dudu.action.IM_NOTIFICATION", tap.getAction());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		AppStart.run(800);
		// radio1 checked means MainActivity opened on its message tab.
		assertTrue("message tab shown", ((CompoundButton) main.findViewById(R.id.radio1)).isChecked());
	}

	@Test
	public void settingsSwitchRingAndVibrationPerKind() throws Exception {
		DuduServer server = DuduNet.get().server();
		AppStart.startAs(10003);
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		// Each click flips one switch: friend ring, group ring and system vibration; the other
		// switches keep their defaults.
		settings.findViewById(R.id.cb_setting_ring).performClick();
		settings.findViewById(R.id.cb_setting_group_ring).performClick();
		settings.findViewById(R.id.cb_setting_system_vibrator).performClick();

		server.peer(10001).chat(10003, "在吗");
		AppStart.run(500);
		Notification n = notification(1111);
		assertNull("friend ring off", n.sound);
		assertTrue("friend vibration on", (n.defaults & Notification.DEFAULT_VIBRATE) != 0);

		// The group chat replaces notification 1111; only the ticker's colon-and-message ending is
		// checked, not the sender part.
		server.peer(10004).flockChat(3001, "大家好");
		AppStart.run(500);
		n = notification(1111);
		assertTrue(String.valueOf(n.tickerText), String.valueOf(n.tickerText).endsWith(":大家好"));
		assertNull("group ring off", n.sound);
		assertEquals("group vibration off by default", 0, n.defaults & Notification.DEFAULT_VIBRATE);

		server.peer(10002).addFriend(10003, "我是阿杰");
		AppStart.run(500);
		// The friend request arrives as a system notification under id 3333.
		n = notification(3333);
		assertNotNull("system notification", n);
		assertNotNull("system ring on", n.sound);
		assertEquals("system vibration off", 0, n.defaults & Notification.DEFAULT_VIBRATE);
	}

	/**
	 * Returns null when nothing is posted under that id.
	 */
	static Notification notification(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}
}
