package com.quadania.dudu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.im.ImChatActivity;
import com.quadania.dudu.ui.module.FaceCacheModule;

import java.util.List;

import org.junit.Test;

/** The IM tab lists the recent conversations and counts what is unread, per row and on the tab. */
public class ImTabTest extends FreshProcess {

	@Test
	public void imTabListsConversationsAndUnreadBadges() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(500);
		ListView lv = (ListView) main.findViewById(R.id.lv_im);
		List<String> rows = AppStart.texts(lv);
		// the helper first, then the conversations the server remembers
		assertEquals("嘟嘟小助手", rows.get(0));
		assertTrue(rows.toString(), rows.contains("小雨") && rows.contains("好呀，八点见"));
		assertTrue(rows.toString(), rows.contains("嘟嘟歌友会") && rows.contains("小明：大家好"));
		assertTrue(rows.toString(), rows.contains("周末讨论组") && rows.contains("小明：周末去哪玩？"));
		TextView tabBadge = (TextView) main.findViewById(R.id.main_badge);
		assertFalse(tabBadge.isShown());

		// two messages from one friend make one row; a group message another row
		DuduServer server = ImScreens.server();
		server.peer(10001).chat(10003, "在吗？");
		server.peer(10001).chat(10003, "听歌去");
		server.advanceClock(60);
		server.peer(10004).flockChat(3001, "晚上好");
		AppStart.run(500);
		assertEquals("3", tabBadge.getText().toString());
		assertTrue(tabBadge.isShown());
		assertEquals("2", badge(lv, "小雨"));
		assertTrue(AppStart.texts(ImScreens.row(lv, "小雨")).contains("听歌去"));
		assertEquals("1", badge(lv, "嘟嘟歌友会"));
		assertTrue(AppStart.texts(ImScreens.row(lv, "嘟嘟歌友会")).contains("小明：晚上好"));
		assertEquals("the newest conversation is on top", "嘟嘟歌友会", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

		// opening the friend's row shows the chat with both messages, which then count as read
		ImScreens.tapRow(lv, "小雨");
		new Instrumentation().callActivityOnPause(main);
		ImChatActivity chat = ImScreens.follow(main, ImChatActivity.class);
		List<String> shown = ImScreens.texts(chat);
		assertTrue(shown.toString(), shown.contains("在吗？") && shown.contains("听歌去"));
		chat.finish();
		new Instrumentation().callActivityOnResume(main);
		AppStart.run(500);
		assertEquals("1", tabBadge.getText().toString());
		assertEquals("", badge(lv, "小雨"));
		assertEquals("1", badge(lv, "嘟嘟歌友会"));

		// a line I send from my PC makes a row without a face file: no default face is cached for
		// that friend, which his rows here and in the friend list would show from then on
		server.peer(10003).chat(10004, "电脑上发的");
		AppStart.run(800);
		assertTrue(AppStart.texts(ImScreens.row(lv, "小明")).contains("电脑上发的"));
		assertNull(FaceCacheModule.getInstance().faceCache.get(10004));
	}

	/** A conversation weeks newer than all the others is still on top. */
	@Test
	public void conversationWeeksNewerIsOnTop() throws Exception {
		DuduServer server = ImScreens.server();
		server.advanceClock(40 * 86400);
		server.peer(10001).chat(10003, "好久不见");
		MainActivity main = AppStart.startAs(10003);
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(500);
		ListView lv = (ListView) main.findViewById(R.id.lv_im);
		assertEquals("小雨", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
	}

	/** The row's unread badge as seen: its text, or "" when hidden. */
	static String badge(ListView lv, String name) {
		TextView b = (TextView) ImScreens.row(lv, name).findViewById(R.id.badge);
		return b.isShown() ? b.getText().toString() : "";
	}
}
