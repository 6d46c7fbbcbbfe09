package com.quadania.dudu.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.bean.json.req.im.ImAddOtherAsFriendNeedVerifyData;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.host.server.Peer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.im.ImContactListActivity;
import com.quadania.dudu.ui.im.ImFragment;
import com.quadania.dudu.ui.im.duduhelper.DuduHelperActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The Dudu helper inbox (IM tab row "嘟嘟小助手" → DuduHelperActivity) for the real account
 * 10003, with requests sent by other users' clients and answered on the phone.
 */
public class DuduHelperTest extends FreshProcess {

	DuduServer server;
	MainActivity main;
	ActivityController<DuduHelperActivity> helperScreen;

	@After
	public void closeHelper() {
		// the helper module outlives the test: the list screen leaves it as when the user goes back
		if (helperScreen != null) {
			helperScreen.pause().stop().destroy();
		}
	}

	@Test
	public void friendRequestAgreedMakesFriendsAndTellsRequester() throws Exception {
		start();
		List<String> friends = contactList();
		assertTrue(friends.toString(), friends.contains("小雨") && !friends.contains("阿杰"));
		Peer ajie = server.peer(10002);
		ajie.addFriend(10003, "我是阿杰");
		AppStart.run(500);
		// the unread request is counted on the IM tab's badge
		assertEquals("1", visibleText(main.findViewById(R.id.main_badge)));
		assertEquals("嘟嘟小助手:好友申请(昵称:阿杰):我是阿杰", systemNotification().tickerText.toString());

		DuduHelperActivity helper = openHelper();
		assertTrue(rowTexts(helper, 0).containsAll(Arrays.asList("好友申请", "阿杰", "我是阿杰", "同意", "拒绝")));
		answer(helper, R.id.tv_item_agreen, "操作成功");
		assertTrue(server.account(10003).friends.contains(10002L));
		JsonObject answer = last(ajie.pushes(100, 117));
		assertEquals(1, answer.get("IsAccept").getAsInt());
		assertTrue(rowTexts(helper, 0).contains("已同意"));
		// the list was in front when it changed: the helper's notification is gone
		assertNull(systemNotification());
		// the friend list cached by the chat picker is loaded again
		assertTrue(contactList().contains("阿杰"));

		// the request has been seen: back on the main screen the badge is gone
		helperScreen.pause().stop().destroy();
		helperScreen = null;
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		AppStart.run(300);
		assertFalse(main.findViewById(R.id.main_badge).isShown());
	}

	/** A friend request sent with its verify text reaches the other's helper as a request. */
	@Test
	public void friendRequestWithVerifyTextIsSent() throws Exception {
		AppStart.startAs(10002);
		Peer xiaoyu = DuduNet.get().server().peer(10001);
		ImAddOtherAsFriendNeedVerifyData request = new ImAddOtherAsFriendNeedVerifyData();
		request.duDuId = 10001;
		request.verifyText = "我是阿杰";
		Java2Cpp.getInstance().sendJsonObj(request.makeReqJson());
		AppStart.run(500);
		assertEquals("我是阿杰", last(xiaoyu.pushes(100, 113)).get("Message").getAsString());
	}

	@Test
	public void joinApplicationsAnsweredByTheNewOwner() throws Exception {
		start();
		Peer xiaoyu = server.peer(10001);
		xiaoyu.transferFlock(3001, 10003);
		// a member leaving is told to the owner
		server.peer(10004).leaveFlock(3001);
		AppStart.run(500);
		assertEquals("嘟嘟小助手:群系统消息:小明,退出了群(嘟嘟歌友会)", systemNotification().tickerText.toString());
		Peer ajie = server.peer(10002);
		ajie.applyJoinFlock(3001, "让我进群");
		AppStart.run(500);

		DuduHelperActivity helper = openHelper();
		assertTrue(rowTexts(helper, 0).containsAll(Arrays.asList("嘟嘟歌友会", "阿杰,申请加入群\n让我进群")));
		assertTrue(rowTexts(helper, 1).contains("小明,退出了群 "));
		assertTrue(rowTexts(helper, 2).contains("小雨,将群转让给您"));
		answer(helper, R.id.tv_item_reject, "操作成功");
		assertFalse(server.flock(3001).members.containsKey(10002L));
		JsonObject result = last(ajie.pushes(100, 129));
		assertEquals(0, result.get("IsAccept").getAsInt());
		assertEquals("no refusemsg", result.get("Message").getAsString());
		assertTrue(rowTexts(helper, 0).contains("已拒绝"));

		// another admin settles the next application first: the phone's answer is refused and the
		// request stays open
		server.peer(10005).applyJoinFlock(3001, "");
		AppStart.run(500);
		JsonObject allow = new JsonObject();
		allow.addProperty("FlockId", 3001);
		allow.addProperty("DuDuId", 10005);
		allow.addProperty("IsAllow", 1);
		xiaoyu.send(100, 12, allow);
		answer(helper, R.id.tv_item_agreen, "操作失败");
		assertTrue(rowTexts(helper, 0).containsAll(Arrays.asList("同意", "拒绝")));
	}

	@Test
	public void groupInvitationAcceptedJoinsTheGroup() throws Exception {
		start();
		Peer xiaoyu = server.peer(10001);
		xiaoyu.kickFromFlock(3001, 10003);
		xiaoyu.inviteToFlock(3001, 10003);
		AppStart.run(500);

		DuduHelperActivity helper = openHelper();
		assertTrue(rowTexts(helper, 0).containsAll(Arrays.asList("嘟嘟歌友会", "小雨,邀请您加入群")));
		assertTrue(rowTexts(helper, 1).contains("您已经被管理员移除群 "));
		answer(helper, R.id.tv_item_agreen, "操作成功");
		assertTrue(server.flock(3001).members.containsKey(10003L));
		assertEquals(1, last(xiaoyu.pushes(100, 127)).get("IsAccept").getAsInt());
		assertTrue(rowTexts(helper, 0).contains("已同意"));

		// an invitation into a group disbanded meanwhile: the answer fails and the row stays open
		xiaoyu.kickFromFlock(3001, 10003);
		xiaoyu.inviteToFlock(3001, 10003);
		AppStart.run(500);
		xiaoyu.disbandFlock(3001);
		answer(helper, R.id.tv_item_reject, "操作失败");
		assertTrue(rowTexts(helper, 0).containsAll(Arrays.asList("同意", "拒绝")));
	}

	@Test
	public void requestsFromHistoryAreReadAndExpired() throws Exception {
		server = DuduNet.get().server();
		// while the phone was off a friend request came, and 小雨 handed the group over before 小明
		// left it: these reach the phone only through the helper history
		server.peer(10002).addFriend(10003, "早上好");
		server.peer(10001).transferFlock(3001, 10003);
		server.peer(10004).leaveFlock(3001);
		start();
		assertFalse(main.findViewById(R.id.main_badge).isShown());
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(500);
		ListView im = (ListView) main.findViewById(R.id.lv_im);
		List<String> imRow = AppStart.texts(im.getChildAt(0));
		assertTrue(imRow.toString(), imRow.contains("群系统消息：小明,退出了群(嘟嘟歌友会)"));

		DuduHelperActivity helper = openHelper();
		assertTrue(rowTexts(helper, 0).contains("小明,退出了群 "));
		List<String> row = rowTexts(helper, 2);
		assertTrue(row.toString(), row.containsAll(Arrays.asList("阿杰", "早上好", "已过期")));
		assertFalse(row.contains("拒绝"));
		assertFalse(rowView(helper, 2, R.id.tv_item_agreen).hasOnClickListeners());
		assertFalse(rowView(helper, 2, R.id.tv_item_reject).hasOnClickListeners());
		row = rowTexts(helper, 3);
		assertTrue(row.toString(), row.containsAll(Arrays.asList("好友申请", "小明", "小明添加我为好友")));
		assertTrue(rowTexts(helper, 4).contains("欢迎来到手机嘟嘟"));
	}

	@Test
	public void disbandAndTopUpPushesBecomeHelperItems() throws Exception {
		start();
		server.peer(10001).disbandFlock(3001);
		server.fillIn(10003, 1050);
		AppStart.run(500);
		assertEquals("2", visibleText(main.findViewById(R.id.main_badge)));

		DuduHelperActivity helper = openHelper();
		assertTrue(rowTexts(helper, 0).containsAll(
				Arrays.asList("充值成功", "10.5嘟币已到账,当前余额:1010.5嘟币")));
		assertTrue(rowTexts(helper, 1).containsAll(Arrays.asList("嘟嘟歌友会", "小雨,将群解散 ")));
	}

	/** Starts the app with the account 10003 saved on the device (token login). */
	private void start() throws Exception {
		server = DuduNet.get().server();
		main = AppStart.startAs(10003);
		assertEquals(10003, DuduNet.get().session().userId());
	}

	/** IM tab, then its first row "嘟嘟小助手". */
	private DuduHelperActivity openHelper() throws Exception {
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(500);
		ListView lv = (ListView) main.findViewById(R.id.lv_im);
		assertTrue(AppStart.texts(lv.getChildAt(0)).contains("嘟嘟小助手"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DuduHelperActivity.class.getName(), next.getComponent().getClassName());
		helperScreen = Robolectric.buildActivity(DuduHelperActivity.class, next).setup();
		AppStart.run(300);
		return helperScreen.get();
	}

	/** The IM tab's "聊天" button: the friends the chat picker lists. */
	private List<String> contactList() throws Exception {
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(300);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ImFragment) {
				f.getView().findViewById(R.id.btn_title2).performClick();
			}
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ImContactListActivity.class.getName(), next.getComponent().getClassName());
		ImContactListActivity picker = Robolectric.buildActivity(ImContactListActivity.class, next).setup().get();
		AppStart.run(500);
		List<String> names = AppStart.texts(picker.getWindow().getDecorView());
		picker.finish();
		return names;
	}

	/** The list row of a position, scrolled to when it is off screen. */
	private static View row(DuduHelperActivity helper, int position) throws Exception {
		ListView lv = (ListView) helper.findViewById(R.id.lv);
		if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
			lv.setSelection(position);
			AppStart.run(100);
		}
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** Taps the first row's answer and checks what the app says of the server's reply. */
	private static void answer(DuduHelperActivity helper, int button, String said) throws Exception {
		rowView(helper, 0, button).performClick();
		AppStart.run(500);
		assertEquals(said, ShadowToast.getTextOfLatestToast());
	}

	private static View rowView(DuduHelperActivity helper, int position, int id) throws Exception {
		return row(helper, position).findViewById(id);
	}

	private static List<String> rowTexts(DuduHelperActivity helper, int position) throws Exception {
		return AppStart.texts(row(helper, position));
	}

	private Notification systemNotification() {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(3333);
	}

	private static String visibleText(View v) {
		return v.isShown() ? ((TextView) v).getText().toString() : null;
	}

	/** The data of the latest push. */
	private static JsonObject last(List<JsonObject> pushes) {
		assertFalse("no push", pushes.isEmpty());
		return pushes.get(pushes.size() - 1).getAsJsonObject("data");
	}
}
