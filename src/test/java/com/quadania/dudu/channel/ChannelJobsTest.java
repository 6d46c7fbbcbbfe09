/*
 * Robolectric tests that take the account ME, or the default start, into a channel room the way
 * the app does, tap the room's controls, and then check three things: the views, toasts and popups
 * on screen, the session that DuduNet holds, and the state of the in-process DuduServer (flowers,
 * coins, follows, favourites, reports, sub-channel sizes). Every test gets its room from enter(),
 * which taps the home tile, reads the Intent that MainActivity started and builds ChannelActivity
 * from it. After each tap the test calls AppStart.run for some milliseconds before it checks
 * anything. The helpers at the end walk a view tree in pre-order and collect its texts or find
 * views by tag or type.
 */
package com.quadania.dudu.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.commonlib.widget.gifwidget.GifImageView;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnSceneListRespObj;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.ShadowVideoEngine;
import com.quadania.dudu.host.ShadowVoiceEngine;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.host.server.Peer;
import com.quadania.dudu.module.emoji.DuduEmojiRes;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.SubChannelActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs inside a channel, each entered the way the app does: a tap on the
 * channel's tile on the home list, MainActivity entering it and starting ChannelActivity.
 */
public class ChannelJobsTest extends FreshProcess {

	/**
	 * The account most tests log in as; server.account(ME) reads its flowers, coins, follows and
	 * favourites.
	 */
	static final long ME = 10003;

	/** Enter from the home list, see the room, hear the voice; back keeps it running. */
	@Test
	public void enterChannelAndListen() throws Exception {
		MainActivity main = AppStart.start();
		// enter() returns the activity controller; get() gives the running ChannelActivity.
		ChannelActivity room = enter(main, 1001).get();

		// These are the texts of every visible TextView in the room's window, so a match can come
		// from any part of the screen.
		List<String> texts = AppStart.texts(room.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("小雨的歌声"));
		assertTrue(texts.toString(), texts.contains("92225"));
		assertTrue(texts.toString(), texts.contains("小雨"));
		assertTrue(texts.toString(), texts.contains("1288"));
		// The session records the entered channel even though only a tile was tapped.
		assertEquals(1001, DuduNet.get().session().channelId());
		assertTrue("the native core starts the voice engine", ShadowVoiceEngine.isStarted());

		// The server appends 10004 to the end of channel 1001's mic list and pushes the new list
		// to every session in that channel that is not hung, which includes this phone's session.
		DuduNet.get().server().joinMic(1001, 10004);
		AppStart.run(500);
		room.findViewById(R.id.ll_bottom).performClick();
		AppStart.run(300);
		// texts() puts one space after each TextView, so "1. 小雨 2. 小明" matches whether the order
		// sits in one view or is spread over several.
		String micOrder = texts(popup());
		assertTrue(micOrder, micOrder.contains("1. 小雨 2. 小明"));

		// Back only finishes the activity. The next asserts show that the session stays in 1001
		// and the voice engine keeps running.
		room.findViewById(R.id.btn_back).performClick();
		assertTrue(room.isFinishing());
		AppStart.run(300);
		assertEquals(1001, DuduNet.get().session().channelId());
		assertTrue(ShadowVoiceEngine.isStarted());

		// another channel replaces it, and the one left is remembered
		enter(main, 1002);
		// Entering 1002 makes the server leave 1001 first, so the session holds the new channel
		// only.
		assertEquals(1002, DuduNet.get().session().channelId());
		assertEquals(1001, ChannelInnerModule.getInstance().getLastChannelId());
	}

	/** Type and send a public chat line, see others' lines, send a special emoji. */
	@Test
	public void publicChat() throws Exception {
		// start(ME) logs in with the saved account, so the user is not a guest and chat is
		// allowed.
		ChannelActivity room = enter(start(ME), 1001).get();
		// peer() logs 10004 in on a separate PC client. enterChannel puts it in 1001 so that it
		// receives the channel's 103/123 chat pushes.
		Peer other = DuduNet.get().server().peer(10004);
		other.enterChannel(1001);

		((EditText) room.findViewById(R.id.et_comment)).setText("大家晚上好");
		room.findViewById(R.id.btn_send).performClick();
		other.publicChat("欢迎欢迎");
		AppStart.run(500);
		String chat = chatLines(room);
		assertTrue(chat, chat.contains("大家晚上好"));
		assertTrue(chat, chat.contains("欢迎欢迎"));
		// After sending, the input box is expected to be empty.
		assertEquals("", ((EditText) room.findViewById(R.id.et_comment)).getText().toString());
		// The server sends each public chat line as push 103/123, so this proves the phone's line
		// reached the other client.
		assertTrue(other.pushes(103, 123).toString().contains("大家晚上好"));

		room.findViewById(R.id.btn_face).performClick();
		AppStart.run(400);
		assertEquals(View.VISIBLE, room.findViewById(R.id.emoji_widget).getVisibility());
		// delete takes one character off a bracketed text that is no face
		EditText comment = (EditText) room.findViewById(R.id.et_comment);
		// The text "好【a】" has four characters and the cursor is placed at its end. The bracketed
		// part is not a face, so delete must take only "】" and leave "好【a".
		comment.setText("好【a】");
		comment.setSelection(4);
		// all() lists views in pre-order, so the first shown ImageButton in the emoji widget's
		// tree is the one taken as the delete key.
		for (View v : all(room.findViewById(R.id.emoji_widget))) {
			if (v instanceof ImageButton && v.isShown()) {
				v.performClick();
				break;
			}
		}
		assertEquals("好【a", comment.getText().toString());
		room.findViewById(R.id.rb_emoji_special).performClick();
		AppStart.run(300);
		// This is the first shown special emoji: a view whose tag is a SpecialEmojiInfo.
		View emoji = withTag(room.findViewById(R.id.emoji_widget), DuduEmojiRes.SpecialEmojiInfo.class);
		emoji.performClick();
		AppStart.run(500);
		// The emoji's name is expected to travel as the text of a public chat line.
		String name = ((DuduEmojiRes.SpecialEmojiInfo) emoji.getTag()).name;
		assertTrue(other.pushes(103, 123).toString().contains(name));
		assertEquals(View.GONE, room.findViewById(R.id.emoji_widget).getVisibility());
	}

	/** The flower count and award basket show on entry; claim the award, give a flower. */
	@Test
	public void giveFlowersAndClaimAward() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		DuduServer server = DuduNet.get().server();
		// The flower count shown on entry is the account's current flowers.
		assertEquals("10", text(room, R.id.tv_flower_cd_num));
		View award = room.findViewById(R.id.iv_get_award);
		assertEquals(View.VISIBLE, award.getVisibility());

		// The basket is read from the server before the claim because the toast reports what
		// remains after it.
		int basket = server.account(ME).awardFlowers;
		// The server gives min(basket, 10) and adds it to the flowers. With a basket of 30, the
		// toast says 10 taken and 20 left, and the count goes from 10 to 20.
		award.performClick();
		AppStart.run(500);
		assertEquals("您已成功领取10朵鲜花\n当前花篮剩余" + (basket - 10) + "朵鲜花", ShadowToast.getTextOfLatestToast());
		assertEquals("20", text(room, R.id.tv_flower_cd_num));

		room.findViewById(R.id.btn_flower).performClick();
		// The one-flower choice in the flower popup sends a single flower to the singer.
		popup().findViewById(R.id.tv_flower_1).performClick();
		AppStart.run(500);
		// The singer's total rises by exactly one, from the 1288 that enterChannelAndListen sees,
		// to 1289.
		assertEquals("1289", text(room, R.id.tv_mic_flower));
		assertEquals("19", text(room, R.id.tv_flower_cd_num));
		assertEquals(19, server.account(ME).flowers);
	}

	/** Pick a gift and a count, send it; the gift line and its full-screen effect show. */
	@Test
	public void sendGift() throws Exception {
		// This must happen before entering the room so that the gift effect's picture is loaded.
		onWifi(); // the effect's picture is not loaded on mobile data (the default setting)
		ChannelActivity room = enter(start(ME), 1001).get();
		// The listener records every view added to the animation container, so the effect is still
		// found after the container removes it again.
		final List<View> shown = new ArrayList<View>();
		((ViewGroup) room.findViewById(R.id.rl_anim_container)).setOnHierarchyChangeListener(
				new ViewGroup.OnHierarchyChangeListener() {
					public void onChildViewAdded(View parent, View child) {
						shown.add(child);
					}

					public void onChildViewRemoved(View parent, View child) {
					}
				});
		room.findViewById(R.id.btn_gift).performClick();
		AppStart.run(500);
		View panel = popup();
		// The server keeps coins in hundredths, so 100000 is shown as 1000.0.
		assertEquals("嘟币：1000.0", text(panel, R.id.tv_ducoin));
		// scene() waits for the gift page to be laid out before it looks for the cell of gift 28.
		scene(panel, 28).performClick();
		panel.findViewById(R.id.btn_count).performClick();
		// The count popup is a second popup, so popup() now returns it and not the gift panel.
		popup().findViewById(R.id.tv_count_10).performClick();
		assertEquals("10", text(panel, R.id.btn_count));
		panel.findViewById(R.id.btn_give).performClick();
		AppStart.run(1500);

		assertFalse(panel.isShown());
		// The server charges price × count: 10 × 100 = 1000 hundredths, which leaves 99000.
		assertEquals(100000 - 10 * 100, DuduNet.get().server().account(ME).coins);
		assertTrue(chatLines(room), chatLines(room).contains("送出10个玫瑰"));
		// The server sets IsShowEffects only when the count is 10 or more, so a GifImageView is
		// expected among the added views.
		assertNotNull("effect of 10 roses", withType(shown, GifImageView.class));
	}

	/** Unfollow and follow the singer on the mic. */
	@Test
	public void followSinger() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		TextView follow = (TextView) room.findViewById(R.id.btn_attention);
		// Account ME already follows the singer 10001, so the button starts as 已关注.
		assertEquals("已关注", follow.getText().toString());

		follow.performClick();
		AppStart.run(500);
		// The expected toast text ends with a space; the comparison is exact.
		assertEquals("取消关注成功 ", ShadowToast.getTextOfLatestToast());
		assertEquals("加关注", follow.getText().toString());
		assertFalse(DuduNet.get().server().account(ME).follows.contains(10001L));

		follow.performClick();
		AppStart.run(500);
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注", follow.getText().toString());
		assertTrue(DuduNet.get().server().account(ME).follows.contains(10001L));
	}

	/** The More menu: unfavourite the channel, report it, leave it. */
	@Test
	public void moreMenuFavoriteReportLeave() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		DuduServer server = DuduNet.get().server();
		room.findViewById(R.id.btn_more).performClick();
		// Channel 1001 starts in ME's favourites.
		assertEquals("已收藏", text(popup(), R.id.tv_more_fav));
		popup().findViewById(R.id.tv_more_fav).performClick();
		AppStart.run(500);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertFalse(server.account(ME).favourites.contains(1001L));

		room.findViewById(R.id.btn_more).performClick();
		assertEquals("收藏频道", text(popup(), R.id.tv_more_fav));
		popup().findViewById(R.id.tv_more_report).performClick();
		// The report dialog's second choice reaches the server as report Type 4.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select_second).performClick();
		AppStart.run(500);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.channel(1001).reports.contains(4));

		room.findViewById(R.id.btn_more).performClick();
		// Exit leaves the channel on the server. The session's channel becomes 0 and the engines
		// stop, unlike the back button.
		popup().findViewById(R.id.tv_more_exit).performClick();
		AppStart.run(500);
		assertTrue(room.isFinishing());
		assertEquals(0, DuduNet.get().session().channelId());
		assertFalse(ShadowVoiceEngine.isStarted());
	}

	/** More → 子频道 lists the sub-channels; entering the locked one with its password. */
	@Test
	public void switchSubChannel() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		room.findViewById(R.id.btn_more).performClick();
		popup().findViewById(R.id.tv_more_sub).performClick();
		// The More menu starts SubChannelActivity for a result. It is built here from that Intent.
		ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
		SubChannelActivity sub = Robolectric.buildActivity(SubChannelActivity.class, asked.intent).setup().get();
		AppStart.run(500);
		List<String> texts = AppStart.texts(sub.getWindow().getDecorView());
		// Each group row shows its name with its member count in brackets.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大厅(120)", "VIP包厢(8)")));

		tapGroup(sub, "VIP包厢(8)");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The VIP group has a password, so tapping it opens the password dialog instead of
		// entering.
		assertEquals("进入该频道需要密码", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_normal_title));
		((EditText) dialog.findViewById(R.id.edt_input)).setText("6666");
		dialog.findViewById(R.id.btn_normal_dialog_ok).performClick();
		AppStart.run(500);
		assertTrue(sub.isFinishing());
		assertFalse(dialog.isShowing());
		// The two activities were built separately, so the sub-channel's result Intent is handed
		// to the room with receiveResult.
		shadowOf(room).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
		AppStart.run(500);

		Peer other = DuduNet.get().server().peer(10004);
		other.enterChannel(1001);
		// Another client asks for the sub-channel list (103/18). MemberSize 9 is the 8 listeners
		// in the data plus this phone's session, which now sits in that sub-channel. VerfiyType is
		// 1 because the group has a password.
		String list = other.send(103, 18, null).toString();
		assertTrue(list, list.contains("\"MemberSize\":9,\"VerfiyType\":1,\"m_name\":\"VIP包厢\""));
		// Entering a sub-channel keeps the main channel's title.
		assertEquals("小雨的歌声", text(room, R.id.tv_title));
	}

	/** More → 锁屏 hangs the channel (voice off, timer shown); 恢复 brings it back. */
	@Test
	public void lockAndResume() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		room.findViewById(R.id.btn_more).performClick();
		popup().findViewById(R.id.tv_more_lock).performClick();
		AppStart.run(500);
		View lock = popup();
		// The lock popup shows the time hung as two-digit minutes and seconds, for example
		// 已经挂机00:01.
		assertTrue(text(lock, R.id.tv_text), text(lock, R.id.tv_text).matches("已经挂机\\d\\d:\\d\\d"));
		assertFalse("hung: the native core stops the voice", ShadowVoiceEngine.isStarted());
		assertTrue(ChannelInnerModule.getInstance().isChannelHang());

		// Recover makes the server clear the hung state and start the engines again, in the same
		// channel.
		lock.findViewById(R.id.btn_recover).performClick();
		AppStart.run(500);
		assertFalse(lock.isShown());
		assertTrue(ShadowVoiceEngine.isStarted());
		assertEquals(1001, DuduNet.get().session().channelId());
		assertEquals("小雨", text(room, R.id.tv_mic_name));
	}

	/** Full-screen video in landscape: favourite from the side panel, swipe for volume, back. */
	@Test
	public void fullScreenVideo() throws Exception {
		// Channel 1002 is a video channel, so the server starts the video engine as well as the
		// voice engine.
		ActivityController<ChannelActivity> controller = enter(start(ME), 1002);
		ChannelActivity room = controller.get();
		assertTrue("video channel: the native core starts the video engine", ShadowVideoEngine.isStarted());
		View full = room.findViewById(R.id.btn_full);
		// The clock is moved six seconds to pass the five-second hide of the title bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("the title bar hides after 5 s", View.GONE, full.getVisibility());
		room.findViewById(R.id.rl_top).performClick();
		AppStart.run(300);
		assertEquals(View.VISIBLE, full.getVisibility());

		full.performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, room.getRequestedOrientation());
		// Robolectric does not rotate on its own, so the test switches the qualifiers and sends
		// the configuration change.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		AppStart.run(500);
		View video = room.findViewById(R.id.video_widget);
		// In landscape the video widget is moved into frameLayout2.
		assertEquals(R.id.frameLayout2, ((View) video.getParent()).getId());
		assertTrue(room.findViewById(R.id.fl_channel_land).isShown());

		TextView fav = (TextView) room.findViewById(R.id.tv_channel_land_fav);
		assertEquals("收藏频道", fav.getText().toString());
		fav.performClick();
		AppStart.run(500);
		assertEquals("取消收藏", fav.getText().toString());
		assertTrue(DuduNet.get().server().account(ME).favourites.contains(1002L));

		AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		View screen = room.findViewById(R.id.frameLayout2);
		// The swipe goes up by 100 px, from y 200 to y 100 in 10 ms, on the video area. It is
		// expected to raise the music volume from 5.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);

		room.findViewById(R.id.tv_channel_land_exit).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, room.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		AppStart.run(300);
		// Back in portrait the same video widget returns to frameLayout1.
		assertEquals(R.id.frameLayout1, ((View) video.getParent()).getId());

		room.findViewById(R.id.btn_more).performClick();
		popup().findViewById(R.id.tv_more_sub).performClick();
		// Channel 1002 has no sub-channels, so the menu entry only shows a toast.
		assertEquals("当前直播间无子频道", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the app; with an account, that account is saved on the device and logs in. */
	static MainActivity start(long account) throws Exception {
		// An account of 0 means no saved account, so the app starts without logging in.
		return account != 0 ? AppStart.startAs(account) : AppStart.start();
	}

	/** The phone uses WiFi instead of Robolectric's default mobile network. */
	static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// The active network is set to a connected WiFi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps the channel's tile on the home list and opens the room MainActivity starts. */
	static ActivityController<ChannelActivity> enter(MainActivity main, int channelId) throws Exception {
		// Only a tile that is shown counts, so the home list must already have drawn the channel.
		View tile = tile(main.getWindow().getDecorView(), channelId);
		assertNotNull("tile of channel " + channelId, tile);
		tile.performClick();
		AppStart.run(600);
		// getNextStartedActivity consumes the Intent, so each call to enter() sees only the room
		// that its own tap started.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("the room was not started", next);
		assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
		// setup() takes the room through create, start and resume before the 600 ms run lets the
		// server's replies arrive.
		ActivityController<ChannelActivity> room = Robolectric.buildActivity(ChannelActivity.class, next).setup();
		AppStart.run(600);
		return room;
	}

	/** The home list's tile of a channel, null when not shown. */
	static View tile(View root, int channelId) {
		// This is the first shown view, in pre-order, whose tag is the list item of this channel
		// id.
		for (View v : all(root)) {
			if (v.isShown() && v.getTag() instanceof GetChannelListRespObj.ChannelListItem
					&& ((GetChannelListRespObj.ChannelListItem) v.getTag()).channelId == channelId) {
				return v;
			}
		}
		return null;
	}

	static View withTag(View root, Class<?> type) {
		for (View v : all(root)) {
			// This finds the first shown view whose tag is of the given type. It returns null when
			// there is none.
			if (v.isShown() && type.isInstance(v.getTag())) {
				return v;
			}
		}
		return null;
	}

	/** The content of the popup shown last. */
	static View popup() {
		// This is the popup that was shown last. A dismissed popup fails the isShowing check
		// instead of being returned.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", window);
		assertTrue("popup not showing", window.isShowing());
		return window.getContentView();
	}

	/** The public chat's rows as the list draws them, oldest first. */
	static String chatLines(ChannelActivity room) {
		ListView lv = (ListView) room.findViewById(R.id.lv_gongliao);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is made fresh with no recycled view, so rows that are off screen are read
			// too.
			View row = lv.getAdapter().getView(i, null, lv);
			row.measure(0, 0);
			out.append(texts(row)).append('\n');
		}
		return out.toString();
	}

	static String texts(View v) {
		// An invisible or gone view contributes nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Buttons and EditTexts are TextViews, so their text is included. Each text is
			// followed by one space.
			return ((TextView) v).getText() + " ";
		}
		String out = "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return out;
	}

	static String text(ChannelActivity room, int id) {
		return text(room.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		// An id that is missing or not a TextView throws here, which fails the test.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The gift panel's cell of a scene (its page is laid out once the popup is drawn). */
	static View scene(View panel, int sceneId) throws Exception {
		// The loop makes up to 20 tries with 100 ms runs between them, about 2 s in all, before it
		// gives up on the gift.
		for (int i = 0; i < 20; i++) {
			for (View v : all(panel)) {
				if (v.getTag() instanceof ReturnSceneListRespObj.SceneListItem
						&& ((ReturnSceneListRespObj.SceneListItem) v.getTag()).sceneId == sceneId) {
					return v;
				}
			}
			AppStart.run(100);
		}
		throw new AssertionError("no gift " + sceneId);
	}

	/** Taps the group row of the sub-channel list showing the text. */
	static void tapGroup(SubChannelActivity sub, String label) {
		ExpandableListView list = (ExpandableListView) sub.findViewById(R.id.elv_channel);
		// Only the rows the list has laid out are searched. The position passed is the first
		// visible position plus the row index.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(label)) {
				list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}

	static View withType(List<View> views, Class<?> type) {
		for (View v : views) {
			if (type.isInstance(v)) {
				return v;
			}
		}
		return null;
	}

	static List<View> all(View v) {
		List<View> out = new ArrayList<View>();
		// Views are listed in pre-order, root first, including hidden ones. Callers check isShown
		// themselves.
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
