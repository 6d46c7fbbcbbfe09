/*
 * Tests the IM module while the user stays on other screens. Messages from a friend and from a
 * discussion raise notifications and the tab's unread badge. A message the user sends from a PC
 * updates the row without counting as unread. Later, a friend's rename, presence, new face and
 * logout show up in the friend list. fetched checks the commands the app sent for a face-file
 * request, and latestNotification reads the newest notification posted.
 */
package com.quadania.dudu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.host.server.Peer;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.im.ImContactListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;

/** Messages, friends' presence and profile (name, face) changes arrive in the background, away from the IM screens. */
public class ImModuleTest extends FreshProcess {

	@Test
	public void backgroundMessagesPresenceAndProfileUpdates() throws Exception {
		MainActivity main = AppStart.startAs(10003);
		DuduServer server = ImScreens.server();
		Peer xiaoyu = server.peer(10001);
		xiaoyu.chat(10003, "在家吗");
		AppStart.run(500);
		// The ticker text is the sender's name, a colon, then the message.
		assertEquals("小雨:在家吗", latestNotification(main).tickerText.toString());
		server.peer(10004).discussChat(3002, "出发了");
		AppStart.run(500);
		// A discussion message names its discussion in the ticker.
		assertEquals("小明(来自讨论组：周末讨论组):出发了", latestNotification(main).tickerText.toString());
		TextView tabBadge = (TextView) main.findViewById(R.id.main_badge);
		// One friend message and one discussion message give 2.
		assertEquals("2", tabBadge.getText().toString());

		// what I send from my PC shows as my last message, and is nothing unread
		server.peer(10003).chat(10001, "电脑上发的");
		AppStart.run(500);
		main.findViewById(R.id.radio1).performClick();
		AppStart.run(500);
		ListView im = (ListView) main.findViewById(R.id.lv_im);
		assertTrue(AppStart.texts(im).toString(), AppStart.texts(ImScreens.row(im, "小雨")).contains("电脑上发的"));
		// The badge stays at 2, so the message the user sent from a PC is not counted as unread.
		assertEquals("2", tabBadge.getText().toString());

		// 小雨 is online, renames herself, takes a new face, then goes offline: the friend list follows
		JsonObject rename = new JsonObject();
		rename.addProperty("NickName", "小雨点");
		// Command 101/22 with a NickName renames 小雨. The app must apply it before the list opens,
		// hence the run.
		xiaoyu.send(101, 22, rename);
		AppStart.run(500);
		ImContactListTest.chatButton(main).performClick();
		ImContactListActivity contacts = ImScreens.follow(main, ImContactListActivity.class);
		ListView lv = (ListView) contacts.findViewById(R.id.contact_listview);
		List<String> row = AppStart.texts(ImScreens.row(lv, "小雨点"));
		// The presence tag is checked on the last text of the row.
		assertTrue(row.toString(), row.get(row.size() - 1).startsWith("[在线]"));
		// the list, opened again, fetches her new face instead of showing the cached old one
		File picture = File.createTempFile("face", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// The face file only has to exist with some content. Its path goes to the server in the
		// next command.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		JsonObject face = new JsonObject();
		face.addProperty("FaceFilePath", picture.getPath());
		// send returns the server's answer. Its data.FaceFileName is the stored name that the app
		// has to request.
		String newFace = xiaoyu.send(101, 26, face).getAsJsonObject("data").get("FaceFileName").getAsString();
		AppStart.run(500);
		// Closing and reopening the list is what makes it load faces again, so the new file is
		// requested.
		contacts.finish();
		ImContactListTest.chatButton(main).performClick();
		contacts = ImScreens.follow(main, ImContactListActivity.class);
		lv = (ListView) contacts.findViewById(R.id.contact_listview);
		assertTrue("the new face " + newFace + " was not fetched", fetched(newFace));

		xiaoyu.logout();
		AppStart.run(500);
		row = AppStart.texts(ImScreens.row(lv, "小雨点"));
		// After her logout, the same row view switches to the offline tag.
		assertTrue(row.toString(), row.get(row.size() - 1).startsWith("[离线]"));
	}

	/** Whether the app asked the server for the face file (101/4). */
	static boolean fetched(String faceFile) {
		for (String cmd : DuduNet.get().sent()) {
			JsonObject o = JsonParser.parseString(cmd).getAsJsonObject();
			// A command counts only with major 101, minor 4, and the file name anywhere in its raw
			// JSON text.
			if (o.get("majorCmd").getAsInt() == 101 && o.get("minorCmd").getAsInt() == 4 && cmd.contains(faceFile)) {
				return true;
			}
		}
		// This is false when nothing was sent.
		return false;
	}

	static Notification latestNotification(MainActivity main) {
		List<Notification> all = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// This fails clearly when none was posted, instead of calling get(-1).
		assertTrue("no notification", !all.isEmpty());
		// The last entry of the list is taken as the newest.
		return all.get(all.size() - 1);
	}
}
