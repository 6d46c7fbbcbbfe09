/*
 * Tests channel search: the search screen opened from the home title, its result list, its key
 * history and its shortcuts. openSearch() clicks the title and captures the start-for-result
 * request. The test builds ChannelSearchActivity from that intent, and roomOpened() feeds the
 * search's result back into MainActivity, which starts the channel room. search() types a key and
 * presses the keyboard's search key. AppStart.sent(102, 6) counts the search requests sent, so
 * tests can tell whether a step reached the server or was handled locally. History lives in the
 * app's shared preferences, so tests reset it before relying on it.
 */
package com.quadania.dudu.home;

import static com.quadania.dudu.home.HomeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.home.ChannelSearchActivity;
import com.quadania.dudu.ui.test.EngineerActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Searching channels from the home title, and the shortcuts of the search screen. */
public class ChannelSearchTest extends FreshProcess {

	@Test
	public void searchAndPickChannel() throws Exception {
		MainActivity main = start();
		ShadowActivity.IntentForResult req = openSearch(main);
		// Building the activity from the captured intent makes it a launch from main, so its
		// result can be handed back to main.
		ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class, req.intent).setup().get();

		// The key "夜" matches two channels, and the test does not rely on their order.
		search(search, "夜");
		ListView list = (ListView) search.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Whichever row holds the expected name is used; the next line still fails if neither row
		// does.
		int pos = "午夜电台".equals(text(list, 0, R.id.tv_search_item_name)) ? 0 : 1;
		assertEquals("午夜电台", text(list, pos, R.id.tv_search_item_name));
		assertEquals("95200", text(list, pos, R.id.tv_search_item_id));
		// The row view is built fresh through getView, because performItemClick only needs a view
		// and a position.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		Intent next = roomOpened(main, req, search);
		// The show id comes from the search result, and the session's channel id is the one the
		// room joined for that show.
		assertEquals(95200, ((ChannelParam) next.getSerializableExtra(ChannelActivity.EXTRA_CHANNEL_PARAM)).showId);
		assertEquals(1005, DuduNet.get().session().channelId());
	}

	/** Taps the home title: the search screen is asked for a result. */
	private static ShadowActivity.IntentForResult openSearch(MainActivity main) {
		main.getSupportFragmentManager().findFragmentByTag("main_fm_0").getView().findViewById(R.id.tv_title).performClick();
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChannelSearchActivity.class.getName(), req.intent.getComponent().getClassName());
		return req;
	}

	/** The search closed with a channel: hands its result to the main screen and returns the room it starts. */
	private static Intent roomOpened(MainActivity main, ShadowActivity.IntentForResult req, ChannelSearchActivity search)
			throws Exception {
		// The search has to finish with RESULT_OK; receiveResult then runs main's onActivityResult
		// with the original request intent and the search's result intent, as the system would.
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		// roomStarted waits and asserts that ChannelActivity is the next started activity, then
		// returns its intent.
		return HomeScreens.roomStarted(main);
	}

	private static String text(ListView list, int pos, int id) {
		// Builds a new row view for the position and reads one TextView from it. Fails if that id
		// is not in the row layout.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void emptyKeyNoResultAndHistory() throws Exception {
		start();
		// the app's preferences outlive a test in this JVM (DuduSharePreferences keeps the first context)
		DuduSharePreferences.saveSearchHistoryList(new String[] { "", "", "", "" });
		// Four empty keys fill the history slots without leaving a key to show, so the history
		// layout starts hidden.
		ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
		View historyLayout = search.findViewById(R.id.historyLayout);
		assertFalse(historyLayout.isShown());

		// The number of requests of kind 102/6 sent so far; later counts show which steps sent a
		// search.
		int sent = AppStart.sent(102, 6);
		search.findViewById(R.id.btn_search).performClick();
		AppStart.run(300);
		assertEquals("输入内容不能为空.", ShadowToast.getTextOfLatestToast());
		// An empty key only raises a toast and sends nothing.
		assertEquals(sent, AppStart.sent(102, 6));

		search(search, "无此频道");
		// A key with no match still sends exactly one request; the reply only raises the no-result
		// toast.
		assertEquals(sent + 1, AppStart.sent(102, 6));
		assertEquals(search.getString(R.string.lay_search_no_result),
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Child 0 of the flipper is the no-list view, and child 1 is the result list.
		assertEquals(0, ((ViewFlipper) search.findViewById(R.id.viewFlipper)).getDisplayedChild());

		// four keys are kept, newest first; a key already kept keeps its place
		search(search, "夜");
		assertEquals(1, ((ViewFlipper) search.findViewById(R.id.viewFlipper)).getDisplayedChild());
		search(search, "无此频道");
		// A search with no result switches the flipper back to child 0.
		assertEquals(0, ((ViewFlipper) search.findViewById(R.id.viewFlipper)).getDisplayedChild());
		search(search, "官方");
		search(search, "游戏");
		search(search, "小雨");

		// A new activity reads the history from preferences. The searches above give it "小雨 游戏 官方
		// 夜". "无此频道" entered first, kept its place when searched again, and was pushed out as the
		// fifth distinct key.
		search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
		assertEquals("小雨 游戏 官方 夜", history(search));
		// a kept key searches again when tapped
		search.findViewById(R.id.history_3).performClick();
		AppStart.run(800);
		assertEquals("官方", ((EditText) search.findViewById(R.id.edt_search)).getText().toString());
		assertEquals(1, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());

		search.findViewById(R.id.deleteHistory).performClick();
		assertFalse(search.findViewById(R.id.historyLayout).isShown());
		// A fresh screen still hides the history, so the delete cleared the stored keys as well as
		// the view.
		search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
		assertFalse(search.findViewById(R.id.historyLayout).isShown());
	}

	@Test
	public void shortcutsReturnWithoutList() throws Exception {
		MainActivity main = start();
		// an id that matches one channel returns it at once
		ChannelSearchActivity search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
		// An exact channel id finishes the screen at once with that channel's ids instead of
		// showing a list.
		search(search, "92225");
		assertTrue(search.isFinishing());
		ChannelSearchActivity.ExtraResult result = (ChannelSearchActivity.ExtraResult) shadowOf(search)
				.getResultIntent().getSerializableExtra(ChannelSearchActivity.EXTRA_RESULT);
		assertEquals(1001, result.channelId);
		assertEquals(92225, result.showId);

		// a hot channel returns without a search, and its room opens (the labels change with the hour)
		int sent = AppStart.sent(102, 6);
		// Counted after the id search, so the last assertion covers only the hot-channel tap and
		// the engineer key.
		ShadowActivity.IntentForResult req = openSearch(main);
		search = Robolectric.buildActivity(ChannelSearchActivity.class, req.intent).setup().get();
		// The label text depends on the local hour, so the test compares against whatever text the
		// view shows.
		TextView hot = (TextView) search.findViewById(R.id.hot_2);
		hot.performClick();
		// The hot channel's result goes back to main the same way as a picked row, and the room is
		// built from the intent main starts.
		ChannelActivity room = Robolectric.buildActivity(ChannelActivity.class, roomOpened(main, req, search)).setup().get();
		AppStart.run(600);
		List<String> texts = AppStart.texts(room.getWindow().getDecorView());
		// The expected name is the one the server gives for the channel the session is now in.
		String name = DuduNet.get().server().channel(DuduNet.get().session().channelId()).name;
		assertTrue(texts.toString(), texts.contains(hot.getText().toString()) && texts.contains(name));

		// the engineer door
		search = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.edt_search);
		// This fixed key opens EngineerActivity, clears the edit box and keeps the search screen
		// open.
		edit.setText("12345678987654321");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppStart.run(300);
		assertEquals(EngineerActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", edit.getText().toString());
		assertFalse(search.isFinishing());
		// Neither the hot channel nor the engineer key sent a search request.
		assertEquals(sent, AppStart.sent(102, 6));
	}

	/** Types the key and presses the keyboard's search key. */
	private static void search(ChannelSearchActivity search, String key) throws Exception {
		EditText edit = (EditText) search.findViewById(R.id.edt_search);
		edit.setText(key);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search goes out only from the editor action; the 800 ms run lets the reply update
		// the list, flipper and history.
		AppStart.run(800);
	}

	/**
	 * Joins the shown history slots in order 1 to 4 with single spaces. Hidden slots are skipped,
	 * so a history of empty keys gives "".
	 */
	private static String history(ChannelSearchActivity search) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.history_1, R.id.history_2, R.id.history_3, R.id.history_4 }) {
			TextView tv = (TextView) search.findViewById(id);
			if (tv.isShown()) {
				sb.append(sb.length() > 0 ? " " : "").append(tv.getText());
			}
		}
		return sb.toString();
	}
}
