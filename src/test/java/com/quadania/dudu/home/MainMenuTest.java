/*
 * Tests the main shell's sliding menu: each entry closes the menu and switches the page title and
 * content. Some entries start a room, refuse with a toast, or ask a guest to log in. openMenu()
 * and title() use HomeScreens.shown so that they act on the visible page's title bar. setHour()
 * moves the default time zone so that the video channel's opening hours can be tested at a chosen
 * local hour. The @After method restores the saved zone and reloads the Umeng online config that
 * setOnlineParam overwrote.
 */
package com.quadania.dudu.home;

import static com.quadania.dudu.home.HomeScreens.setOnlineParam;
import static com.quadania.dudu.home.HomeScreens.roomStarted;
import static com.quadania.dudu.home.HomeScreens.shown;
import static com.quadania.dudu.home.HomeScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main shell's sliding left menu and the rules behind its entries. */
public class MainMenuTest extends FreshProcess {

	/**
	 * JUnit builds a new instance for each test, so this holds the zone in force before that test
	 * changed it.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		MobclickAgent.updateOnlineConfig(RuntimeEnvironment.getApplication());
	}

	@Test
	public void menuEntriesSwitchContentAndOpenOfficialChannel() throws Exception {
		MainActivity main = start();
		openMenu(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());

		// Any menu entry closes the menu, and the game group replaces the home list without the
		// official channel.
		main.findViewById(R.id.ll_channel_game).performClick();
		AppStart.run(1000);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("游戏频道", title(main));
		List<String> texts = homeTexts(main);
		assertTrue(texts.toString(), texts.contains("游戏开黑"));
		assertFalse(texts.contains("嘟嘟官方频道"));

		tapEntry(main, R.id.tv_me_fav);
		assertEquals("我的收藏", title(main));
		// A guest sees the not-logged-in message on the favourites page.
		assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("您还没有登录"));
		assertFalse(homeTexts(main).contains("游戏开黑"));
		tapEntry(main, R.id.btn_setting);
		assertEquals("设置", title(main));

		openMenu(main);
		main.findViewById(R.id.ll_channel_official).performClick();
		Intent next = roomStarted(main);
		// The official channel entry goes straight to a room, channel 10, instead of showing a
		// list.
		assertEquals(10, ((ChannelParam) next.getSerializableExtra(ChannelActivity.EXTRA_CHANNEL_PARAM)).channelId);
		assertEquals(10, DuduNet.get().session().channelId());
	}

	@Test
	public void videoChannelClosesFromOneToFourteen() throws Exception {
		MainActivity main = start();

		// 05:00 local time, and the online parameter does not allow the morning opening
		setHour(5);
		// At 05:00 and with the parameter at 0, the video entry only raises the closed toast, and
		// the title stays on the recommend page.
		setOnlineParam("video_channel_morning_can_open", "0");
		tapEntry(main, R.id.ll_channel_video);
		assertEquals("视频频道正在打烊中...", ShadowToast.getTextOfLatestToast());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals("首页推荐", title(main));
		// while it is closed the recommend entry shows the entertainment group
		tapEntry(main, R.id.ll_channel_recommend);
		// While video is closed, the recommend entry shows the entertainment group.
		List<String> texts = homeTexts(main);
		assertTrue(texts.toString(), texts.contains("夜猫子俱乐部") && texts.contains("满员小屋"));

		// the online parameter opens it in the morning
		setOnlineParam("video_channel_morning_can_open", "1");
		// With the parameter at 1 the same hour opens the channel, and its list replaces the
		// entertainment group.
		tapEntry(main, R.id.ll_channel_video);
		assertEquals("视频频道", title(main));
		texts = homeTexts(main);
		assertTrue(texts.toString(), texts.contains("阿杰视频秀") && texts.contains("午夜电台"));
		assertFalse(texts.contains("满员小屋"));

		// from 14:00 it is open without the parameter, and the recommend entry shows the video group
		setHour(15);
		// At 15:00 the parameter is ignored. Going to the game group first makes the recommend
		// entry rebuild its list, which is now the video group.
		setOnlineParam("video_channel_morning_can_open", "0");
		tapEntry(main, R.id.ll_channel_game);
		tapEntry(main, R.id.ll_channel_recommend);
		assertEquals("首页推荐", title(main));
		texts = homeTexts(main);
		assertTrue(texts.toString(), texts.contains("午夜电台") && !texts.contains("满员小屋"));
		int toasts = ShadowToast.shownToastCount();
		tapEntry(main, R.id.ll_channel_video);
		assertEquals("视频频道", title(main));
		// An unchanged toast count shows the video entry opened without the closed toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void guestProfileAsksToRegisterOrLogin() throws Exception {
		MainActivity main = start();
		openMenu(main);
		main.findViewById(R.id.btn_me).performClick();
		AppStart.run(500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.getSlidingMenu().isMenuShowing());
		// The guest dialog has register as its first button and login as its second.
		TextView login = (TextView) dialog.findViewById(R.id.btn_dialog_select_second);
		assertEquals("登录", login.getText().toString());
		assertEquals("注册", ((TextView) dialog.findViewById(R.id.btn_dialog_select_first)).getText().toString());
		login.performClick();
		AppStart.run(300);
		assertFalse(dialog.isShowing());
		// Login is started for a result, and the page under the menu is unchanged.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("首页推荐", title(main));
	}

	/** Opens the menu with the shown page's title-bar button, as the user does. */
	private static void openMenu(MainActivity main) throws Exception {
		// Several pages have a btn_title1, so the search takes the first one that is actually
		// shown.
		shown(main.getWindow().getDecorView(), R.id.btn_title1).performClick();
		AppStart.run(600);
	}

	private static void tapEntry(MainActivity main, int id) throws Exception {
		// Every entry closes the menu, so it is opened again before each tap.
		openMenu(main);
		main.findViewById(id).performClick();
		AppStart.run(1000);
	}

	private static String title(MainActivity main) {
		// The title of the page now shown, found the same way as the menu button.
		return ((TextView) shown(main.getWindow().getDecorView(), R.id.tv_title)).getText().toString();
	}

	private static List<String> homeTexts(MainActivity main) {
		return AppStart.texts(main.getSupportFragmentManager().findFragmentByTag("main_fm_0").getView());
	}

	/** Moves the default time zone so that the local hour is the given one. */
	private static void setHour(int hour) {
		// Offset = hour minus the UTC hour, in 0..23, then shifted into -11..12. For example, UTC
		// 20 and hour 5 gives (5-20)%24 = -15, +24 = 9, so GMT+9. Hour 15 gives 19, which is over
		// 12, so -5 and GMT-5. It works on whole hours only, and the UTC hour is read once, at the
		// call.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		int offset = ((hour - utc) % 24 + 24) % 24;
		if (offset > 12) {
			offset -= 24;
		}
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset)));
	}
}
