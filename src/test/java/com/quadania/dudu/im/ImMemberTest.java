/*
 * Tests the member lists opened by a chat's title button, and the member profile screen. A group
 * member who is not a friend gets a temporary chat with chatType 5, carrying flockTempId and
 * flockId. A discussion member who is a friend gets an ordinary friend chat. Pressing send before
 * the profile has loaded shows a wait toast, and one's own profile hides the send button.
 */
package com.quadania.dudu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.server.Peer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.im.ImChatActivity;
import com.quadania.dudu.ui.im.ImDiscussMemberListActivity;
import com.quadania.dudu.ui.im.ImFlockMemberListActivity;
import com.quadania.dudu.ui.im.ImMemberInfoActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A group's members, a member's profile, and from there a temporary (or friend) chat. */
public class ImMemberTest extends FreshProcess {

	@Test
	public void groupMemberProfileOpensTemporaryChat() throws Exception {
		// Adding 阿杰 to group 3001 before sign-in lets the app load the group with him already in
		// it.
		ImScreens.server().flock(3001).members.put(10002L, 0); // 阿杰, no friend of ours, is in the group
		MainActivity main = AppStart.startAs(10003);
		// The peer handle is taken so the test can later read what 阿杰 received.
		Peer ajie = ImScreens.server().peer(10002);
		ImChatActivity chat = ImChatTest.open(main, ImChatTest.group(2, "flock", 3001, "嘟嘟歌友会"));
		// In a group chat, the title button opens the member list.
		chat.findViewById(R.id.btn_title2).performClick();
		ImFlockMemberListActivity members = ImScreens.follow(chat, ImFlockMemberListActivity.class);
		ListView lv = (ListView) members.findViewById(R.id.lv_flock_member);
		List<String> rows = AppStart.texts(lv);
		assertTrue(rows.toString(), rows.contains("小雨") && rows.contains("小明") && rows.contains("阿杰")
				&& rows.contains("测试用户"));

		// a tap on send before the profile arrived asks to wait
		ImScreens.tapRow(lv, "阿杰");
		ImMemberInfoActivity info;
		// Both the screen setup and the send click run while the server's monitor is held. The
		// profile therefore has not arrived when send is pressed, and the next run delivers it.
		synchronized (ImScreens.server()) { // the server answers the profile request only after the tap
			info = Robolectric.buildActivity(ImMemberInfoActivity.class,
					ImScreens.started(members, ImMemberInfoActivity.class)).setup().get();
			info.findViewById(R.id.btn_send_msg).performClick();
		}
		assertEquals("ta的主页信息未下载完成，请稍后。", ShadowToast.getTextOfLatestToast());
		// This run lets the profile answer arrive, so the profile shows his name and id.
		AppStart.run(500);
		List<String> profile = ImScreens.texts(info);
		assertTrue(profile.toString(), profile.contains("阿杰") && profile.contains("10002"));

		// With the profile loaded, the same button starts the chat instead of showing the toast.
		info.findViewById(R.id.btn_send_msg).performClick();
		ImChatActivity temp = ImScreens.follow(info, ImChatActivity.class);
		// 阿杰 is not a friend, so the chat is temporary. It carries both his id and the group he
		// was found through.
		assertEquals(5, temp.getIntent().getIntExtra("chatType", 0));
		assertEquals(10002L, temp.getIntent().getLongExtra("flockTempId", 0));
		assertEquals(3001L, temp.getIntent().getLongExtra("flockId", 0));
		ImChatTest.send(temp, "你好阿杰");
		// The message reaches 阿杰's peer. lastMessage is called with 105 as the test passes it.
		assertEquals("你好阿杰", ImChatTest.lastMessage(ajie, 105));

		// one's own profile has no send button
		ImScreens.tapRow(lv, "测试用户");
		// The member list is still live, so tapping the signed-in user's own row opens another
		// profile.
		ImMemberInfoActivity mine = ImScreens.follow(members, ImMemberInfoActivity.class);
		assertFalse(mine.findViewById(R.id.btn_send_msg).isShown());
	}

	@Test
	public void discussionMemberWhoIsAFriendOpensFriendChat() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		ImChatActivity chat = ImChatTest.open(main, ImChatTest.group(3, "discuss", 3002, "周末讨论组"));
		chat.findViewById(R.id.btn_title2).performClick();
		ImDiscussMemberListActivity members = ImScreens.follow(chat, ImDiscussMemberListActivity.class);
		ListView lv = (ListView) members.findViewById(R.id.lv_discuss_member);
		// 小明 is a friend of account 10003, so his profile leads to a friend chat keyed by duDuId
		// 10004.
		ImScreens.tapRow(lv, "小明");
		ImMemberInfoActivity info = ImScreens.follow(members, ImMemberInfoActivity.class);
		info.findViewById(R.id.btn_send_msg).performClick();
		ImChatActivity friendChat = ImScreens.follow(info, ImChatActivity.class);
		assertEquals(1, friendChat.getIntent().getIntExtra("chatType", 0));
		assertEquals(10004L, friendChat.getIntent().getLongExtra("duDuId", 0));
	}
}
