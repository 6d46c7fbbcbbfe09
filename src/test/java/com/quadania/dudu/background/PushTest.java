/*
 * Plays the push SDK's part. send broadcasts JPush intents straight to DuduPushReceiver, and
 * opened follows an opened push through PushMvcActivity to the intent it passes on. next reads the
 * app's started-activity queue, and DuduServiceTest uses it too. The JSON extra carries a
 * MessageType and its content. The tests check where each type leads, for a logged-in user and for
 * a guest, and what alias, tags and stop state JPushInterface keeps.
 */
package com.quadania.dudu.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.receiver.DuduPushReceiver;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.third.jpush.PushMvcActivity;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.StartActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.setting.MessageSettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * After login the push alias and the followed singers' tags are set; a push the user opens
 * goes through DuduPushReceiver, the push's process and PushMvcActivity to the main screen.
 */
public class PushTest extends FreshProcess {

	/**
	 * A type-101 push naming channel 1001 and singer 10001; three tests reuse it.
	 */
	static final String INVITE = "{\"MessageType\":\"101\",\"MessageContent\":{\"ChannelShowId\":92225,"
			+ "\"ChannelId\":1001,\"ChannelName\":\"小雨的歌声\",\"SingerId\":10001,\"SingerName\":\"小雨\"}}";

	@Test
	public void aliasAndFollowedSingerTagsAfterLoginAndPushSwitch() throws Exception {
		AppStart.startAs(10003);
		// Advancing the main looper's clock 11 s lets delayed work after login run before the
		// alias and tags are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		AppStart.run(500);
		assertEquals("100_10003", JPushInterface.getKeptAlias());
		assertTrue(JPushInterface.getKeptTags().toString(), JPushInterface.getKeptTags().contains("101_10001"));
		// Exactly one tag is kept: 101_10001, for the followed singer 10001.
		assertEquals(1, JPushInterface.getKeptTags().size());

		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		CompoundButton push = (CompoundButton) settings.findViewById(R.id.cb_setting_push);
		// One click on the push checkbox stops JPush, and a second click resumes it.
		push.performClick();
		assertTrue(JPushInterface.isStopped());
		push.performClick();
		assertFalse(JPushInterface.isStopped());
	}

	@Test
	public void openedSingerInviteEntersChannelAndReceiptThereIsDropped() throws Exception {
		AppStart.startAs(10003);
		Intent it = opened(INVITE, 0);
		assertEquals("com.quadania.dudu.action.SINGER_INVITE", it.getAction());
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
		// MainActivity turns the invite into a ChannelActivity start whose ChannelParam names
		// 1001; building that activity enters the room.
		Robolectric.buildActivity(MainActivity.class, it).setup();
		it = next(ChannelActivity.class);
		assertEquals(1001, ((ChannelParam) it.getSerializableExtra(ChannelActivity.EXTRA_CHANNEL_PARAM)).channelId);
		Robolectric.buildActivity(ChannelActivity.class, it).setup();
		AppStart.run(1000);
		assertEquals(1001, DuduNet.get().session().channelId());

		// the SDK shows the push under its id; arriving while in that channel it is taken away
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted by hand under id 77, as the SDK would post it, so the receiver has something to
		// cancel.
		nm.notify(77, new Notification());
		send(JPushInterface.ACTION_NOTIFICATION_RECEIVED, INVITE, 77);
		assertNull(shadowOf(nm).getNotification(77));
	}

	@Test
	public void openedAliasAndGroupPushesShowMainScreenUnknownTypeNothing() throws Exception {
		AppStart.startAs(10003);
		Intent it = opened("{\"MessageType\":\"100\",\"MessageContent\":{}}", 0);
		assertEquals("com.quadania.dudu.action.ALIAS_PUSH", it.getAction());
		assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());

		it = opened("{\"MessageType\":\"102\",\"MessageContent\":{}}", 0);
		assertEquals("com.quadania.dudu.action.GROUP_IM_PUSH", it.getAction());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, it).setup().get();
		AppStart.run(800);
		assertTrue("message tab", ((CompoundButton) main.findViewById(R.id.radio1)).isChecked());

		send(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MessageType\":\"999\",\"MessageContent\":{}}", 0);
		// Type 999 matches no case, so the receiver starts nothing.
		assertNull("unknown type: nothing opens", next(PushMvcActivity.class));
	}

	@Test
	public void openedInviteAsGuestGoesThroughStartScreen() throws Exception {
		AppStart.start();
		Intent it = opened(INVITE, 0);
		// As a guest the invite goes to StartActivity first, which later passes it on to
		// MainActivity.
		assertEquals(StartActivity.class.getName(), it.getComponent().getClassName());
		Robolectric.buildActivity(StartActivity.class, it).setup();
		it = next(MainActivity.class);
		long end = System.currentTimeMillis() + 20000;
		// Each call to next waits 500 ms; polling for up to 20 s gives the start time to pass the
		// invite on.
		while (it == null && System.currentTimeMillis() < end) {
			it = next(MainActivity.class);
		}
		assertEquals("com.quadania.dudu.action.SINGER_INVITE", it.getAction());
		// The channel travels as the int extra channel_id.
		assertEquals(1001, it.getIntExtra("channel_id", 0));
	}

	/** The user opens a push: returns the intent PushMvcActivity passes on. */
	static Intent opened(String extra, int id) throws Exception {
		send(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, id);
		Intent it = next(PushMvcActivity.class);
		assertNotNull("PushMvcActivity started", it);
		Activity mvc = Robolectric.buildActivity(PushMvcActivity.class, it).setup().get();
		// PushMvcActivity finishes as soon as it has started the next activity.
		assertTrue(mvc.isFinishing());
		Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("PushMvcActivity passed the push on", out);
		return out;
	}

	/** What the push SDK broadcasts to the app's receiver. */
	static void send(String action, String extra, int id) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent it = new Intent(action);
		// The explicit class means only DuduPushReceiver gets the broadcast, carrying the extras
		// the SDK fills in: the JSON extra, title, alert and notification id.
		it.setClass(app, DuduPushReceiver.class);
		it.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		it.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "嘟嘟");
		it.putExtra(JPushInterface.EXTRA_ALERT, "推送");
		it.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
		app.sendBroadcast(it);
		AppStart.run(500);
	}

	/** The next activity of that class the app started, or null. */
	static Intent next(Class<? extends Activity> cls) throws Exception {
		// Waits 500 ms first so that pending starts are recorded, then drains the queue, dropping
		// intents of every other class; returns null once the queue is empty.
		AppStart.run(500);
		Intent it;
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (cls.getName().equals(it.getComponent().getClassName())) {
				return it;
			}
		}
		return null;
	}
}
