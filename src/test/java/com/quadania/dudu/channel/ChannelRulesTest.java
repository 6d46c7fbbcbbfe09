/*
 * Drives the channel screens through Robolectric: each test starts the app as an account (0 in the
 * guest test), taps real views, and lets queued work run with AppStart.run before checking toasts,
 * dialogs, the session and what the server side received. Entering rooms, tiles, popups and view
 * texts come from ChannelJobsTest's helpers. The helpers here read started activities and services
 * off the shadow queues, which removes them, so each check sees only what was started since the
 * last read. sent(...) counts requests of one kind, so a test can show that a refused action was
 * never sent.
 */
package com.quadania.dudu.channel;

import static com.quadania.dudu.AppStart.sent;
import static com.quadania.dudu.channel.ChannelJobsTest.ME;
import static com.quadania.dudu.channel.ChannelJobsTest.enter;
import static com.quadania.dudu.channel.ChannelJobsTest.popup;
import static com.quadania.dudu.channel.ChannelJobsTest.scene;
import static com.quadania.dudu.channel.ChannelJobsTest.start;
import static com.quadania.dudu.channel.ChannelJobsTest.tapGroup;
import static com.quadania.dudu.channel.ChannelJobsTest.text;
import static com.quadania.dudu.channel.ChannelJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts.DuduActions;
import com.quadania.dudu.core.DuduService;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.ShadowVoiceEngine;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.SubChannelActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the channel jobs rest on: the channel password and its retry, refused chat lines,
 * flower count and cool-down, what needs a singer (not me) on the mic or a login, gift checks,
 * sub-channel password, hanging up, and being kicked out.
 */
public class ChannelRulesTest extends FreshProcess {

	/** A password channel asks for it; a wrong one is refused and may be typed again. */
	@Test
	public void channelPasswordRetry() throws Exception {
		MainActivity main = start(0);
		// Tapping the channel tile does not open the room straight away; the password dialog comes
		// first.
		tile(main.getWindow().getDecorView(), 1004).performClick();
		AppStart.run(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("进入该频道需要密码", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_normal_title));

		((EditText) dialog.findViewById(R.id.edt_input)).setText("1234");
		dialog.findViewById(R.id.btn_normal_dialog_ok).performClick();
		AppStart.run(500);
		// The wrong entry is answered by a toast, but the dialog stays up so the same field can be
		// typed into again.
		assertEquals("频道密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// roomStarted empties the started-activity queue here, so the later check at the second
		// attempt sees only what that attempt started.
		assertFalse(roomStarted(main));

		((EditText) dialog.findViewById(R.id.edt_input)).setText("8888");
		dialog.findViewById(R.id.btn_normal_dialog_ok).performClick();
		AppStart.run(500);
		assertFalse(dialog.isShowing());
		assertTrue(roomStarted(main));
		// The session now holds the channel, which shows the accepted password did the join and
		// not only the screen change.
		assertEquals(1004, DuduNet.get().session().channelId());
	}

	/** An empty line is refused before sending; a line the server refuses shows its reason. */
	@Test
	public void chatLineRefused() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		// The comment box is still empty, so this toast comes before any request is made and no
		// AppStart.run is needed.
		room.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		StringBuilder longText = new StringBuilder();
		// 210 characters is enough for the server to refuse the line, though the client still
		// sends it.
		for (int i = 0; i < 210; i++) {
			longText.append('长');
		}
		((EditText) room.findViewById(R.id.et_comment)).setText(longText);
		room.findViewById(R.id.btn_send).performClick();
		AppStart.run(500);
		assertEquals("消息太长了", ShadowToast.getTextOfLatestToast());
		// Exactly one request of this kind: the empty line never left the phone, and the long one
		// did.
		assertEquals(1, sent(103, 12));
	}

	/** A guest is asked to register or log in before chatting, following or favouring. */
	@Test
	public void guestIsAskedToLogIn() throws Exception {
		ChannelActivity room = enter(start(0), 1001).get();
		((EditText) room.findViewById(R.id.et_comment)).setText("你好");
		room.findViewById(R.id.btn_send).performClick();
		// assertLoginPrompt dismisses the prompt, so each of the three actions must raise its own
		// dialog.
		assertLoginPrompt();

		View follow = room.findViewById(R.id.btn_attention);
		follow.performClick();
		assertLoginPrompt();
		// The follow label is unchanged, so the guest's tap did not follow anyone even locally.
		assertEquals("加关注", text(room, R.id.btn_attention));

		room.findViewById(R.id.btn_more).performClick();
		popup().findViewById(R.id.tv_more_fav).performClick();
		assertLoginPrompt();
		AppStart.run(300);
		// The sum is zero, so none of the three guest actions reached the server.
		assertEquals(0, sent(103, 4) + sent(103, 12) + sent(103, 14));
	}

	/** Flowers beyond the count are refused; a full basket has no cool-down, giving starts it; one claim at a time. */
	@Test
	public void flowerCountCooldownAndClaim() throws Exception {
		MainActivity main = start(ME);
		// The server account is set before entering, so the room reads 99 flowers when it opens.
		DuduNet.get().server().account(ME).flowers = 99;
		ChannelActivity room = enter(main, 1001).get();
		ImageView button = (ImageView) room.findViewById(R.id.btn_flower);
		assertEquals("99", text(room, R.id.tv_flower_cd_num));
		// At 99 the basket counts as full, so no cool-down bitmap is drawn over the button.
		assertNull("full: no cool-down mask", mask(button));

		button.performClick();
		View flowers = popup();
		assertTrue(flowers.findViewById(R.id.tv_flower_2).isEnabled());
		// The third choice is disabled because it asks for more than 99 flowers; performClick
		// still runs its listener, which refuses it with a toast.
		assertFalse(flowers.findViewById(R.id.tv_flower_3).isEnabled());
		flowers.findViewById(R.id.tv_flower_3).performClick();
		assertEquals("flower is not enough.", ShadowToast.getTextOfLatestToast());

		flowers.findViewById(R.id.tv_flower_1).performClick();
		AppStart.run(500);
		// Giving the first choice takes the count from 99 to 98, and going below full starts the
		// cool-down mask.
		assertEquals("98", text(room, R.id.tv_flower_cd_num));
		assertNotNull("cool-down mask", mask(button));

		View award = room.findViewById(R.id.iv_get_award);
		award.performClick();
		// Two quick taps on the claim button produce a single request, since a second claim is
		// refused while one is pending.
		award.performClick();
		AppStart.run(500);
		assertEquals(1, sent(103, 26));
	}

	/** With nobody on the mic, flowers and gifts are refused and there is nobody to follow. */
	@Test
	public void nobodyOnMic() throws Exception {
		// Channel 10 has nobody on the mic, so the flower and gift buttons refuse at once and the
		// follow button is hidden.
		ChannelActivity room = enter(start(ME), 10).get();
		room.findViewById(R.id.btn_flower).performClick();
		assertEquals("当前没有主播在麦上，不能使用", ShadowToast.getTextOfLatestToast());
		room.findViewById(R.id.btn_gift).performClick();
		assertEquals("当前没有主播在麦上，不能使用", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, room.findViewById(R.id.btn_attention).getVisibility());
	}

	/** The singer cannot give herself flowers or gifts, nor follow herself. */
	@Test
	public void singerIsMe() throws Exception {
		// Account 10001 is the one on the mic in channel 1001, so every action aimed at the singer
		// is aimed at herself.
		ChannelActivity room = enter(start(10001), 1001).get();
		room.findViewById(R.id.btn_flower).performClick();
		assertEquals("不能送鲜花给自己", ShadowToast.getTextOfLatestToast());
		room.findViewById(R.id.btn_gift).performClick();
		assertEquals("不能送礼物给自己", ShadowToast.getTextOfLatestToast());
		room.findViewById(R.id.btn_attention).performClick();
		assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
	}

	/** Give needs a chosen gift and enough coins for price × count. */
	@Test
	public void giftNeedsChoiceAndCoins() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		room.findViewById(R.id.btn_gift).performClick();
		AppStart.run(500);
		View panel = popup();
		panel.findViewById(R.id.btn_give).performClick();
		assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());

		// Picks gift 28 and then the 1314 count from the count popup; price × 1314 must be above
		// the 100000 coins held.
		scene(panel, 28).performClick();
		panel.findViewById(R.id.btn_count).performClick();
		popup().findViewById(R.id.tv_count_1314).performClick();
		panel.findViewById(R.id.btn_give).performClick();
		assertEquals("嘟币不足", ShadowToast.getTextOfLatestToast());
		AppStart.run(300);
		// No gift request was sent and the balance is untouched, so the coin check ran on the
		// phone.
		assertEquals(0, sent(103, 8));
		assertEquals(100000, DuduNet.get().server().account(ME).coins);
	}

	/** A locked sub-channel refuses a wrong password and keeps asking; the current one is not re-entered. */
	@Test
	public void subChannelPasswordRetry() throws Exception {
		ChannelActivity room = enter(start(ME), 1001).get();
		SubChannelActivity sub = openSubChannels(room);
		tapGroup(sub, "VIP包厢(8)");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_input)).setText("0000");
		dialog.findViewById(R.id.btn_normal_dialog_ok).performClick();
		AppStart.run(500);
		assertEquals("子频道密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(sub.isFinishing());

		((EditText) dialog.findViewById(R.id.edt_input)).setText("6666");
		dialog.findViewById(R.id.btn_normal_dialog_ok).performClick();
		AppStart.run(500);
		// The right password finishes the list screen, returning to the room.
		assertTrue(sub.isFinishing());

		sub = openSubChannels(room);
		tapGroup(sub, "VIP包厢(9)");
		// Tapping the sub-channel already entered is refused with a toast instead of a new
		// password prompt.
		assertEquals("您已经在该子频道中", ShadowToast.getTextOfLatestToast());
	}

	/** Back on the lock screen leaves the room without leaving the channel; coming back resumes it. */
	@Test
	public void hungChannelResumesWhenReopened() throws Exception {
		MainActivity main = start(ME);
		ChannelActivity room = enter(main, 1001).get();
		room.findViewById(R.id.btn_more).performClick();
		popup().findViewById(R.id.tv_more_lock).performClick();
		AppStart.run(500);
		// The lock screen is a popup; its back button closes the room but leaves the channel hung.
		popup().findViewById(R.id.btn_back).performClick();
		AppStart.run(500);
		assertTrue(room.isFinishing());
		// No leave request and the session still on 1001: the channel was kept while the voice
		// engine was stopped.
		assertEquals(0, sent(103, 2));
		assertEquals(1001, DuduNet.get().session().channelId());
		assertFalse(ShadowVoiceEngine.isStarted());

		room = enter(main, 1001).get();
		// The wait covers the second the room takes before it resumes a hung channel.
		AppStart.run(1500);
		assertTrue("resumed a second after the room opens", ShadowVoiceEngine.isStarted());
		assertFalse(ChannelInnerModule.getInstance().isChannelHang());
		assertEquals("小雨", text(room, R.id.tv_mic_name));
	}

	/** Kicked out for 60 s: the room closes, a notice shows, and the channel refuses entry until then. */
	@Test
	public void kickedOutOfChannel() throws Exception {
		MainActivity main = start(ME);
		// The kick push is handled by DuduService, which Robolectric records but never creates on
		// its own.
		startDuduService();
		ChannelActivity room = enter(main, 1001).get();
		DuduServer server = DuduNet.get().server();

		server.kickFromChannel(ME, 60);
		AppStart.run(500);
		Intent kick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Other activities may have been started before the kick, so the queue is read until the
		// kick action turns up.
		while (kick != null && !DuduActions.ACTION_CHANNEL_KICK.equals(kick.getAction())) {
			kick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("DuduService sends the kick to MainActivity", kick);
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(main, kick);
		AppStart.run(500);
		assertTrue(room.isFinishing());
		assertFalse(ShadowVoiceEngine.isStarted());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertTrue(AppStart.texts(notice.getWindow().getDecorView()).contains("您被踢出了频道，60秒内无法进入频道."));
		notice.dismiss();

		tile(main.getWindow().getDecorView(), 1001).performClick();
		AppStart.run(500);
		// The remaining seconds count down, so the toast is matched with \d+ instead of the fixed
		// 60.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("您被踢出了频道，\\d+秒内无法进入频道."));
		assertFalse(roomStarted(main));

		// One second past the 60-second ban, so entry is allowed again.
		server.advanceClock(61);
		enter(main, 1001);
		assertEquals(1001, DuduNet.get().session().channelId());
	}

	// ------------------------------------------------------------------ helpers

	/** The cool-down pie drawn over the flower button, null when none. */
	static Bitmap mask(ImageView button) {
		// A cool-down shows as a BitmapDrawable on the button; any other drawable, or none, counts
		// as no mask.
		return button.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) button.getDrawable()).getBitmap() : null;
	}

	/** Whether the activities started since the last look include the room. */
	static boolean roomStarted(MainActivity main) {
		boolean started = false;
		Intent it;
		// Reading the queue consumes it, so a second call returns false unless something new was
		// started.
		while ((it = shadowOf(main).getNextStartedActivity()) != null) {
			started |= ChannelActivity.class.getName().equals(it.getComponent().getClassName());
		}
		return started;
	}

	/**
	 * Checks the register/login choice dialog and dismisses it, so the next action has to raise
	 * its own prompt.
	 */
	static void assertLoginPrompt() {
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("注册", text(prompt.getWindow().getDecorView(), R.id.btn_dialog_select_first));
		assertEquals("登录", text(prompt.getWindow().getDecorView(), R.id.btn_dialog_select_second));
		prompt.dismiss();
	}

	static SubChannelActivity openSubChannels(ChannelActivity room) throws Exception {
		room.findViewById(R.id.btn_more).performClick();
		popup().findViewById(R.id.tv_more_sub).performClick();
		// The room starts the sub-channel list for a result; Robolectric only records it, so the
		// screen is built from that intent.
		ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
		SubChannelActivity sub = Robolectric.buildActivity(SubChannelActivity.class, asked.intent).setup().get();
		AppStart.run(500);
		return sub;
	}

	/** StartActivity asked for DuduService (which handles the kick pushes); Android creates it. */
	static void startDuduService() {
		Intent it;
		// Each started-service intent is taken off the queue until DuduService turns up; it is
		// then created and given one start command.
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (DuduService.class.getName().equals(it.getComponent().getClassName())) {
				Robolectric.buildService(DuduService.class, it).create().startCommand(0, 1);
				return;
			}
		}
		// Reached only when the queue ran out without DuduService.
		throw new AssertionError("DuduService was not started");
	}
}
