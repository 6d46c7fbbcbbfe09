/*
 * Drives ImChatActivity for each chat type and checks both directions against the peers of the
 * test server. Each test logs in as 10003 and opens a chat with the same extras the app's screens
 * put in the intent, built by friend(), group() or temp(). send() types and taps send, and
 * lastMessage() reads the newest push a peer received for a given minor code. Peer calls make the
 * server push messages back, and assertShown() waits and then looks for the text on screen.
 * pullDown() sends a drag gesture that loads older history.
 */
package com.quadania.dudu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.server.Peer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.im.ImChatActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A conversation of every kind sends, receives, and a pull down loads older history. */
public class ImChatTest extends FreshProcess {

	@Test
	public void friendChatSendsReceivesAndLoadsOlderHistory() throws Exception {
		// Logs in as 10003; the peers below are other accounts on the same test server.
		MainActivity main = AppStart.startAs(10003);
		Peer xiaoyu = ImScreens.server().peer(10001);
		ImChatActivity chat = open(main, friend(1, "小雨", 10001));
		// The title shows the friend's nick with the current presence.
		assertTrue(ImScreens.texts(chat).toString(), ImScreens.texts(chat).contains("小雨[在线]"));

		// an empty message is refused, from the send button and from the keyboard's send key
		EditText input = (EditText) chat.findViewById(R.id.im_chat_edit_msg);
		chat.findViewById(R.id.im_chat_send_btn).performClick();
		AppStart.run(300);
		assertEquals("请输入内容发送。", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next check prove that the keyboard's send key raised its
		// own toast.
		ShadowToast.reset();
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppStart.run(300);
		assertEquals("请输入内容发送。", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt reached the friend.
		assertTrue(xiaoyu.pushes(100, 101).isEmpty());

		send(chat, "你好，小雨");
		// 101 is the minor code of the push a friend receives for a one-to-one message.
		assertEquals("你好，小雨", lastMessage(xiaoyu, 101));
		assertEquals("", input.getText().toString());
		assertTrue(ImScreens.texts(chat).contains("你好，小雨"));
		// Once the send is acknowledged, the refresh spinner is hidden.
		assertFalse("sent: no spinner", chat.findViewById(R.id.im_chat_msg_refresh).isShown());
		input.setText("在吗");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		AppStart.run(500);
		assertEquals("在吗", lastMessage(xiaoyu, 101));
		assertEquals("", input.getText().toString());

		xiaoyu.chat(10003, "收到啦");
		AppStart.run(500);
		assertTrue(ImScreens.texts(chat).contains("收到啦"));

		// Dragging the list down loads older messages.
		pullDown(chat.findViewById(R.id.im_chat_pull_listview));
		AppStart.run(1500);
		ListView list = (ListView) chat.findViewById(R.id.im_chat_one_listview);
		// Moving to position 0 brings the oldest rows into view before their texts are read.
		list.setSelection(0); // the user scrolls up to the oldest
		AppStart.run(300);
		List<String> shown = ImScreens.texts(chat);
		assertTrue(shown.toString(), shown.contains("今晚来听歌吗？") && shown.contains("好呀，八点见"));
		list.setSelection(list.getCount() - 1); // and back down to the newest
		assertShown(chat, "收到啦");

		// the title follows the friend's presence
		xiaoyu.logout();
		// The peer's logout changes the title to show the offline state.
		assertShown(chat, "小雨[离线]");
	}

	@Test
	public void everyOtherKindOfChatSendsAndReceives() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		Peer xiaoyu = ImScreens.server().peer(10001);
		Peer xiaoming = ImScreens.server().peer(10004);
		Peer ajie = ImScreens.server().peer(10002);

		ImChatActivity chat = open(main, group(2, "flock", 3001, "嘟嘟歌友会"));
		// Each chat type reaches its peer under its own minor code: flock 107, discuss 111, flock
		// private 105, discuss private 151.
		send(chat, "群里好");
		assertEquals("群里好", lastMessage(xiaoyu, 107));
		xiaoyu.flockChat(3001, "欢迎欢迎");
		assertShown(chat, "欢迎欢迎");
		pullDown(chat.findViewById(R.id.im_chat_pull_listview));
		assertShown(chat, "大家好");

		chat = open(main, group(3, "discuss", 3002, "周末讨论组"));
		send(chat, "我也去");
		assertEquals("我也去", lastMessage(xiaoming, 111));
		xiaoming.discussChat(3002, "好的");
		assertShown(chat, "好的");
		pullDown(chat.findViewById(R.id.im_chat_pull_listview));
		assertShown(chat, "周末去哪玩？");

		// a stranger's message waits in the stranger queue and shows when the chat opens
		ajie.chat(10003, "你好，我是阿杰");
		// The stranger's message arrives before any chat with 阿杰 is open, so it must be shown from
		// the stranger queue when the chat opens.
		AppStart.run(500);
		chat = open(main, friend(4, "阿杰", 10002));
		assertTrue(ImScreens.texts(chat).contains("你好，我是阿杰"));
		send(chat, "你好");
		assertEquals("你好", lastMessage(ajie, 101));

		chat = open(main, temp(5, "flock", 3001, "嘟嘟歌友会", 10001, "小雨"));
		send(chat, "群里私聊");
		assertEquals("群里私聊", lastMessage(xiaoyu, 105));
		xiaoyu.tempChat(10003, 3001, true, "私聊收到");
		assertShown(chat, "私聊收到");

		chat = open(main, temp(6, "discuss", 3002, "周末讨论组", 10004, "小明"));
		send(chat, "讨论组私聊");
		assertEquals("讨论组私聊", lastMessage(xiaoming, 151));
		xiaoming.tempChat(10003, 3002, false, "讨论组私聊收到");
		assertShown(chat, "讨论组私聊收到");
	}

	@Test
	public void lostFriendOrGroupStopsTheChat() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		ImChatActivity chat = open(main, friend(1, "阿杰", 10002));
		// 10002 is not a friend of this account, so the chat raises a toast and disables sending
		// and input.
		assertEquals("非常抱歉，失去该好友了，不能继续聊天", ShadowToast.getTextOfLatestToast());
		assertFalse(chat.findViewById(R.id.im_chat_send_btn).isEnabled());
		assertFalse(chat.findViewById(R.id.im_chat_edit_msg).isEnabled());

		// The kick happens before the chat opens, so the group chat already knows the account
		// left.
		ImScreens.server().peer(10001).kickFromFlock(3001, 10003);
		chat = open(main, group(2, "flock", 3001, "嘟嘟歌友会"));
		assertEquals("非常抱歉，您已经不在该群了，不能继续聊天", ShadowToast.getTextOfLatestToast());
		assertFalse(chat.findViewById(R.id.im_chat_send_btn).isEnabled());
	}

	static Bundle friend(int chatType, String nick, long id) {
		Bundle b = new Bundle();
		b.putInt("chatType", chatType);
		b.putString("nick", nick);
		b.putLong("duDuId", id);
		// The face file comes from the server's record of that account.
		b.putString("facefile", ImScreens.server().account(id).faceFile);
		return b;
	}

	/** The extras of a group chat: kind "flock" (chatType 2) or "discuss" (3). */
	static Bundle group(int chatType, String kind, long id, String name) {
		Bundle b = new Bundle();
		b.putInt("chatType", chatType);
		// The keys are built from the kind, for example "flockId" and "flockName".
		b.putLong(kind + "Id", id);
		b.putString(kind + "Name", name);
		return b;
	}

	/** The extras of a private chat with a member inside that group (chatType 5 or 6). */
	static Bundle temp(int chatType, String kind, long id, String name, long memberId, String member) {
		// Starts from the group extras and adds the member under, for example, "flockTempId" and
		// "flockTempName".
		Bundle b = group(chatType, kind, id, name);
		b.putLong(kind + "TempId", memberId);
		b.putString(kind + "TempName", member);
		return b;
	}

	/** Opens the chat with the extras the app's screens send. */
	static ImChatActivity open(Activity from, Bundle extras) throws Exception {
		Intent it = new Intent(from, ImChatActivity.class);
		it.putExtras(extras);
		// setup() takes the activity through create, start and resume, then the wait lets the
		// first server replies arrive.
		ImChatActivity chat = Robolectric.buildActivity(ImChatActivity.class, it).setup().get();
		AppStart.run(500);
		return chat;
	}

	/** Types the text and taps send. */
	static void send(ImChatActivity chat, String text) throws Exception {
		((EditText) chat.findViewById(R.id.im_chat_edit_msg)).setText(text);
		chat.findViewById(R.id.im_chat_send_btn).performClick();
		AppStart.run(500);
	}

	static void assertShown(Activity act, String text) throws Exception {
		// The wait comes first, so pushed messages and presence changes have time to reach the
		// screen.
		AppStart.run(1000);
		List<String> shown = ImScreens.texts(act);
		assertTrue(text + " not in " + shown, shown.contains(text));
	}

	static String lastMessage(Peer peer, int minor) {
		List<JsonObject> pushes = peer.pushes(100, minor);
		// Fails with the push code in the message when the peer got nothing of that kind.
		assertFalse("no push 100/" + minor, pushes.isEmpty());
		// The newest push's data.Message is the last text the peer received.
		return pushes.get(pushes.size() - 1).getAsJsonObject("data").get("Message").getAsString();
	}

	/** A finger drags the list down from its top and lets go. */
	static void pullDown(View v) {
		// All events share one down time and are spaced 20 ms apart. The finger goes down at
		// y=100, moves 60 px, then to y=700, and lifts there: a 600 px drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 160, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 700, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 700, 0));
	}
}
