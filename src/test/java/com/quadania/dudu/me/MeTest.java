/*
 * Exercises the "me" pages reached from the left menu against the server's account data, checking
 * both what the screens show and what the server holds afterwards. Each test starts as account ME,
 * as 10004 or as a first-start guest, opens a page with MeScreens.menu, acts on its views and
 * pumps the looper before asserting. The swipe and longPressChoose helpers are the two delete
 * gestures: a swipe raises a confirm dialog, while a long press raises a menu whose first item is
 * the action. The guest's history is read from and written to local preferences instead of the
 * server.
 */
package com.quadania.dudu.me;

import static com.quadania.dudu.AppStart.startAs;
import static com.quadania.dudu.me.MeScreens.menu;
import static com.quadania.dudu.me.MeScreens.pickAndCrop;
import static com.quadania.dudu.me.MeScreens.server;
import static com.quadania.dudu.me.MeScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.alipay.PayDetailActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.login.LoginActivity;
import com.umeng.fb.ConversationActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "me" pages of the left menu: profile, followed singers, favourite channels, watch
 * history, feedback and activity centre, with the guest's empty lists, the recharge refusal and
 * the swipe/long-press deletes.
 */
public class MeTest extends FreshProcess {

	/**
	 * The account whose server data the asserts expect: nickname 测试用户, mood 你好嘟嘟, 1000.0 coins,
	 * one followed singer (10001), one favourite channel and two history entries.
	 */
	static final long ME = 10003;

	@Test
	public void profileShowsAccountAndSavesNickAndMood() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.btn_me);
		List<String> texts = AppStart.texts(main.getWindow().getDecorView());
		// The profile shows the server's values for ME. The id 10003 and the coin balance 1000.0
		// appear as plain texts among them.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的资料", "测试用户", "你好嘟嘟", "10003", "88003", "1000.0")));

		EditText nick = (EditText) shown(main, R.id.tv_me_nickname);
		EditText mood = (EditText) shown(main, R.id.tv_me_mood);
		nick.setText("");
		// An empty nickname confirmed with the IME's done action is refused with a toast, and the
		// server keeps the old nickname.
		nick.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppStart.run(300);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("测试用户", server().account(ME).nickName);

		nick.setText("新的我");
		mood.setText("今天唱歌");
		// A single done action on the mood field saves both fields, so the nickname and the mood
		// change together.
		mood.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppStart.run(500);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新的我", server().account(ME).nickName);
		assertEquals("今天唱歌", server().account(ME).mood);

		// a top-up paid elsewhere shows at once
		server().fillIn(ME, 5000);
		AppStart.run(500);
		// fillIn of 5000 raises the shown balance from 1000.0 to 1050.0, so the screen shows the
		// amount divided by 100: 1000.0 + 5000 / 100 = 1050.0.
		assertEquals("1050.0", ((TextView) shown(main, R.id.tv_me_coins)).getText().toString());
	}

	@Test
	public void profileFaceIsCroppedAndUploadedRechargeAndChangeAccountOpen() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.btn_me);
		// The face crop asks for an output 100 pixels wide, and pickAndCrop hands back a bitmap of
		// exactly that size.
		assertEquals(100, pickAndCrop(main, R.id.iv_me_face).getIntExtra("outputX", 0));
		AppStart.run(500);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// After the upload, the server's face file is no longer the account's starting 1.png.
		assertFalse("1.png".equals(server().account(ME).faceFile));

		shown(main, R.id.tv_me_pay).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("recharge opens for a giant account", next);
		assertEquals(PayDetailActivity.class.getName(), next.getComponent().getClassName());

		shown(main, R.id.btn_change_account).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void rechargeIsRefusedWithoutGiantAccount() throws Exception {
		// Account 10004 (nickname 小明) is the one whose recharge is refused.
		MainActivity main = startAs(10004);
		menu(main, R.id.btn_me);
		assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("小明"));
		shown(main, R.id.tv_me_pay).performClick();
		assertEquals("不好意思，您的账号暂不支持充值!", ShadowToast.getTextOfLatestToast());
		// The refusal is a toast only; no activity is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void followedSingersOpenTheChannelAndUnfollowAfterConfirm() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.tv_me_attention);
		List<String> texts = AppStart.texts(main.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的关注", "小雨", "签约频道:92225")));
		ListView lv = (ListView) shown(main, R.id.lv);

		// a swipe asks first; cancel keeps the singer
		swipe(lv, 0, "是否确认取消关注该主播?", R.id.btn_normal_dialog_cancel);
		AppStart.run(500);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(server().account(ME).follows.contains(10001L));

		// the tap opens the signed channel
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		AppStart.run(1500);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1001L, DuduNet.get().session().channelId());

		swipe(lv, 0, "是否确认取消关注该主播?", R.id.btn_normal_dialog_ok);
		AppStart.run(800);
		assertFalse(server().account(ME).follows.contains(10001L));
		// The expected toasts carry trailing spaces as the app writes them, and assertEquals
		// compares them exactly.
		assertEquals("取消关注成功 ", ShadowToast.getTextOfLatestToast());
		// Once the last singer is removed, the list's empty text replaces it.
		assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("您还没有任何关注"));
	}

	@Test
	public void favouriteChannelIsRemovedFromItsMenu() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.tv_me_fav);
		assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("小雨的歌声"));
		ListView lv = (ListView) shown(main, R.id.lv);

		// The swipe is cancelled, which leaves the row in place for the long-press path below.
		swipe(lv, 0, "是否确认删除该收藏频道?", R.id.btn_normal_dialog_cancel);
		AppStart.run(500);

		// The long-press menu's first item deletes the favourite without another confirmation.
		longPressChoose(lv, 0, "取消收藏");
		AppStart.run(800);
		assertTrue(server().account(ME).favourites.isEmpty());
		assertEquals("取消收藏成功 ", ShadowToast.getTextOfLatestToast());
		assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("您还没有任何收藏"));
	}

	@Test
	public void historyOfAccountIsDeletedOnServer() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.tv_me_history);
		ListView lv = (ListView) shown(main, R.id.lv);
		// Both server history entries are listed, with 阿杰视频秀 in the first row.
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(AppStart.texts(lv.getChildAt(0)).contains("阿杰视频秀"));

		swipe(lv, 0, "是否确认删除该历史记录?", R.id.btn_normal_dialog_ok);
		AppStart.run(800);
		assertEquals("删除成功  ", ShadowToast.getTextOfLatestToast());
		// Deleting row 0 leaves only channel 1001 in the server's history.
		assertEquals(Arrays.asList(1001L), server().account(ME).history);
		assertEquals(1, lv.getAdapter().getCount());

		// gone on the server meanwhile (deleted from the PC): the row comes back
		server().account(ME).history.clear();
		longPressChoose(lv, 0, "删除");
		AppStart.run(800);
		// The server refuses to delete an entry it no longer has, so a failure toast is shown and
		// the list keeps its one row.
		assertEquals("删除失败 ", ShadowToast.getTextOfLatestToast());
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void guestListsSayNotLoggedInAndHistoryIsLocalNewestFirst() throws Exception {
		MainActivity main = AppStart.start();
		assertTrue("a first start logs in as guest", DataCache.getInstance().getAccountInfo().isGuest);
		menu(main, R.id.tv_me_attention);
		// For a guest, the followed and favourite pages show a not-logged-in text instead of a
		// list.
		assertEquals("您还没有登录", ((TextView) shown(main, R.id.no_attention_text)).getText().toString());
		menu(main, R.id.tv_me_fav);
		assertEquals("您还没有登录", ((TextView) shown(main, R.id.no_favorite_text)).getText().toString());

		// what entering channels as a guest leaves behind
		DuduSharePreferences.saveChannelHistoryList(item(1001, 92225, "小雨的歌声"));
		// The entries are saved 1001 first and 1003 second, and the list then shows 1003 (游戏开黑) in
		// row 0, so the guest history runs newest first.
		DuduSharePreferences.saveChannelHistoryList(item(1003, 96668, "游戏开黑"));
		menu(main, R.id.tv_me_history);
		ListView lv = (ListView) shown(main, R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(AppStart.texts(lv.getChildAt(0)).contains("游戏开黑"));

		longPressChoose(lv, 0, "删除");
		AppStart.run(300);
		assertEquals("删除成功 ", ShadowToast.getTextOfLatestToast());
		// The guest's delete changes only the local preference list: removing row 0 (1003) leaves
		// 1001 as its single entry.
		GetChannelListRespObj.ChannelListItem[] left = DuduSharePreferences.getChannelHistoryList().channelList;
		assertEquals(1, left.length);
		assertEquals(1001, left[0].channelId);
	}

	@Test
	public void feedbackOpensUmengAndCentreShowsItsPage() throws Exception {
		MainActivity main = AppStart.start();
		menu(main, R.id.btn_feedback);
		Intent fb = shadowOf(main).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), fb.getComponent().getClassName());
		Activity conversation = Robolectric.buildActivity(ConversationActivity.class, fb).setup().get();
		EditText input = (EditText) shown(conversation, android.R.id.edit);
		// Three lines are sent and the third is only spaces. That line is refused with a toast, so
		// only the first two reach the conversation list.
		for (String line : new String[] { "声音有点小", "希望多些频道", "  " }) {
			input.setText(line);
			shown(conversation, android.R.id.button1).performClick();
		}
		AppStart.run(300);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		List<String> shownLines = AppStart.texts(shown(conversation, android.R.id.list));
		assertEquals(Arrays.asList("声音有点小", "希望多些频道"), shownLines);

		menu(main, R.id.tv_me_center);
		// The activity centre is recognised by its title text.
		assertEquals("活动中心", ((TextView) shown(main, R.id.tv_title)).getText().toString());
	}

	// ------------------------------------------------------------------ helpers

	/** Swipes the row sideways across most of the list and answers the question that comes with that button. */
	private static void swipe(ListView lv, int position, String question, int button) throws Exception {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible position.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float w = lv.getWidth();
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t and follow one another 30 ms apart. They run
		// across the middle of the row, from 10% to 90% of the list's width.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, w * 0.9f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.9f, y, 0));
		// The looper is pumped so that the confirm dialog exists before it is read.
		AppStart.run(500);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The question text shows that the dialog belongs to this list's delete and is not some
		// other dialog.
		assertTrue(AppStart.texts(confirm.getWindow().getDecorView()).contains(question));
		confirm.findViewById(button).performClick();
	}

	/** Long-presses the row and picks the menu item. */
	private static void longPressChoose(ListView lv, int position, String choice) {
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		// The list's own long-click listener is called directly with the row and its id, rather
		// than a long press being simulated by touch.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, position, lv.getItemIdAtPosition(position));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The action must be the menu's first item, and clickOnItem(0) chooses it.
		assertEquals(choice, menu.getListView().getAdapter().getItem(0));
		shadowOf(menu).clickOnItem(0);
	}

	/**
	 * Builds a channel entry of the kind the guest history stores; each test entry gets a member
	 * count of 1.
	 */
	private static GetChannelListRespObj.ChannelListItem item(int id, int showId, String name) {
		GetChannelListRespObj.ChannelListItem c = new GetChannelListRespObj.ChannelListItem();
		c.channelId = id;
		c.channelShowId = showId;
		c.channelName = name;
		c.memberSize = 1;
		return c;
	}
}
