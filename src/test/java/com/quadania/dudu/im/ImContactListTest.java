/*
 * Tests the chat picker reached from the IM tab's title button. A signed-in user sees the "我的群组"
 * row and their friends, and tapping a friend opens a friend chat. A guest gets a dialog offering
 * to register or log in, and no screen opens. An account with no friends or groups sees the
 * empty-state texts on both lists. Every test reaches the picker through chatButton, which
 * switches to the IM tab first.
 */
package com.quadania.dudu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

/** "发起聊天" lists the friends; a friend opens the chat, row 0 the group picker. */
public class ImContactListTest extends FreshProcess {

	@Test
	public void chatButtonListsFriendsAndOpensFriendChat() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		chatButton(main).performClick();
		// follow builds the activity from the intent the main screen started, so the click must
		// come before it.
		ImContactListActivity contacts = ImScreens.follow(main, ImContactListActivity.class);
		ListView lv = (ListView) contacts.findViewById(R.id.contact_listview);
		List<String> rows = AppStart.texts(lv);
		// All three rows are required: the fixed group entry and the two friends of account 10003.
		assertTrue(rows.toString(), rows.contains("我的群组") && rows.contains("小雨") && rows.contains("小明"));
		// With at least one friend, the empty-list text stays hidden.
		assertFalse(contacts.findViewById(R.id.no_user_text).isShown());

		ImScreens.tapRow(lv, "小雨");
		ImChatActivity chat = ImScreens.follow(contacts, ImChatActivity.class);
		// Tapping 小雨 gives chatType 1 and her id 10001 as duDuId.
		assertEquals(1, chat.getIntent().getIntExtra("chatType", 0));
		assertEquals(10001L, chat.getIntent().getLongExtra("duDuId", 0));
		// The picker finishes itself once the chat is started.
		assertTrue("the picker closes", contacts.isFinishing());
		assertTrue(ImScreens.texts(chat).toString(), ImScreens.texts(chat).contains("小雨[离线]"));
	}

	@Test
	public void guestIsOfferedLoginInsteadOfChat() throws Exception {
		MainActivity main = AppStart.start();
		View chat = chatButton(main);
		// This drains every activity start-up queued, so the final null check sees only what the
		// chat button started.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the start-up opened
		}
		chat.performClick();
		AppStart.run(300);
		// The dialog appears after the run lets the tab react to the click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		List<String> shown = AppStart.texts(dialog.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("注册") && shown.contains("登录"));
		// A guest gets the dialog instead of the contact list.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void accountWithoutFriendsOrGroupsSeesEmptyLists() throws Exception {
		MainActivity main = AppStart.startAs(10002);
		chatButton(main).performClick();
		ImContactListActivity contacts = ImScreens.follow(main, ImContactListActivity.class);
		assertTrue(contacts.findViewById(R.id.no_user_text).isShown());
		// Account 10002 has no groups. The group list is built straight from an intent because the
		// test only checks its empty text.
		ImGroupListActivity groups = Robolectric.buildActivity(ImGroupListActivity.class,
				new Intent(contacts, ImGroupListActivity.class)).setup().get();
		AppStart.run(500);
		assertTrue(groups.findViewById(R.id.no_group_text).isShown());
	}

	/** The IM tab's title button "聊天". */
	static View chatButton(MainActivity main) throws Exception {
		// Switching to tab radio1 and running the loop attaches the fragment tagged "main_fm_1".
		// Without this, findFragmentByTag would return null.
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(500);
		return main.getSupportFragmentManager().findFragmentByTag("main_fm_1").getView().findViewById(R.id.btn_title2);
	}
}
