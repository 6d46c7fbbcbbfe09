/*
 * Tests the group picker opened from the chat picker's "我的群组" row. Tapping the discussion 周末讨论组
 * opens a chat with chatType 3 and discussId 3002, and both pickers close. A second group list,
 * built directly, shows that the group 嘟嘟歌友会 opens chatType 2 with flockId 3001.
 */
package com.quadania.dudu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.im.ImChatActivity;
import com.quadania.dudu.ui.im.ImContactListActivity;
import com.quadania.dudu.ui.im.ImGroupListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** "我的群组" lists the groups and discussions; each opens its chat. */
public class ImGroupListTest extends FreshProcess {

	@Test
	public void pickGroupOrDiscussionOpensItsChat() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		ImContactListTest.chatButton(main).performClick();
		ImContactListActivity contacts = ImScreens.follow(main, ImContactListActivity.class);
		// "我的群组" is one row of the contact list, so the test reaches the group list the same way a
		// user does.
		ImScreens.tapRow((ListView) contacts.findViewById(R.id.contact_listview), "我的群组");
		ImGroupListActivity groups = ImScreens.follow(contacts, ImGroupListActivity.class);
		ListView lv = (ListView) groups.findViewById(R.id.group_listview);
		List<String> rows = AppStart.texts(lv);
		// Account 10003 sees one group and one discussion.
		assertTrue(rows.toString(), rows.contains("嘟嘟歌友会") && rows.contains("周末讨论组"));

		ImScreens.tapRow(lv, "周末讨论组");
		ImChatActivity chat = ImScreens.follow(groups, ImChatActivity.class);
		assertEquals(3, chat.getIntent().getIntExtra("chatType", 0));
		assertEquals(3002L, chat.getIntent().getLongExtra("discussId", 0));
		// Picking a discussion finishes both the group list and the contact list that opened it.
		assertTrue("the pickers close", groups.isFinishing() && contacts.isFinishing());
		assertTrue(ImScreens.texts(chat).contains("周末讨论组"));

		// the group opens a group chat
		ImGroupListActivity again = Robolectric.buildActivity(ImGroupListActivity.class,
				new Intent(main, ImGroupListActivity.class)).setup().get();
		// The directly built list needs this run to load its rows before tapRow can find them.
		AppStart.run(300);
		ImScreens.tapRow((ListView) again.findViewById(R.id.group_listview), "嘟嘟歌友会");
		ImChatActivity flockChat = ImScreens.follow(again, ImChatActivity.class);
		assertEquals(2, flockChat.getIntent().getIntExtra("chatType", 0));
		// A group chat is keyed by flockId, where the discussion used discussId.
		assertEquals(3001L, flockChat.getIntent().getLongExtra("flockId", 0));
	}
}
