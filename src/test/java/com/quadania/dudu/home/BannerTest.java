/*
 * Drives the home page's promotion banner under Robolectric and checks its paging and tap targets.
 * Each test starts the app through start(), finds the ViewPager inside the fragment tagged
 * "main_fm_0", and moves the main looper's clock to watch the pager auto-advance. tap() then
 * clicks a page and reads the activity started from the main screen. The guest test changes two
 * Umeng online parameters and rebuilds the home list so the banner is built again. The @After
 * method reloads the online config so those changes do not reach later tests.
 */
package com.quadania.dudu.home;

import static com.quadania.dudu.home.HomeScreens.setOnlineParam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.login.RegisterActivity;
import com.quadania.dudu.ui.reward.FiestaActivity;
import com.quadania.dudu.ui.reward.FiestaFragment;
import com.quadania.dudu.ui.reward.GamecardFragment;
import com.quadania.dudu.ui.reward.RewardActivity;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The promotion banner at the top of the home page. */
public class BannerTest extends FreshProcess {

	@After
	public void restore() {
		// setOnlineParam writes straight into MobclickAgent's static properties, so without this
		// reload a closed game card or fiesta would carry over into other tests in the same JVM.
		MobclickAgent.updateOnlineConfig(RuntimeEnvironment.getApplication());
	}

	@Test
	public void bannerPagesScrollAndOpenRewardScreens() throws Exception {
		// the account of an earlier test in this JVM would stand in for the token login at start
		DataCache.getInstance().setAccountInfo(null);
		// With the cached account cleared, start() logs in from what is saved on the device here.
		// The guest test skips this step and shows only one page.
		DuduNet.get().server().saveOnDevice(10003);
		MainActivity main = start();
		ViewPager pager = pager(main);
		// game card, login award, fiesta: each shows for 6 s
		int item = pager.getCurrentItem();
		// 6100 ms is just past one 6 s period, so exactly one auto-advance has fired (the second
		// would come at 12000 ms).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
		assertEquals(item + 1, pager.getCurrentItem());
		// One dot per banner page, so three pages are built for this user.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.viewGroupDot)).getChildCount());

		// Pages are tapped in their display order: 0 game card, 1 login award, 2 fiesta.
		tap(pager, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DuduCommonFragmentActivity.class.getName(), next.getComponent().getClassName());
		// The generic fragment host is told which fragment to show through the Serializable extra
		// "param".
		assertEquals(GamecardFragment.class, ((DuduCommonFragmentActivity.ExtraParam) next.getSerializableExtra("param")).fragmentClass);
		tap(pager, 1);
		assertEquals(RewardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(pager, 2);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(FiestaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(FiestaFragment.class, ((DuduCommonFragmentActivity.ExtraParam) next.getSerializableExtra("param")).fragmentClass);
	}

	@Test
	public void guestSeesOnlyLoginAwardAndIsAskedToRegister() throws Exception {
		MainActivity main = start();
		// the banner is built again with the home list, here for another group
		setOnlineParam("game_card_is_open", "0");
		setOnlineParam("login_fiesta_is_open", "0");
		// The first title button opens the sliding menu; choosing the game group then reloads the
		// home list and with it the banner.
		main.getSupportFragmentManager().findFragmentByTag("main_fm_0").getView().findViewById(R.id.btn_title1).performClick();
		AppStart.run(600);
		main.findViewById(R.id.ll_channel_game).performClick();
		AppStart.run(1000);
		ViewPager pager = pager(main);
		// Both optional pages are off, so only the login award is left.
		assertEquals(1, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
		// With a single page, the 6 s timer cannot move the pager off item 0.
		assertEquals(0, pager.getCurrentItem());

		tap(pager, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.btn_dialog_select_first)).performClick();
		AppStart.run(300);
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(101, next.requestCode);
	}

	/**
	 * Fails with a NullPointerException if the home fragment is not added or has no view.
	 */
	private static ViewPager pager(MainActivity main) {
		return (ViewPager) main.getSupportFragmentManager().findFragmentByTag("main_fm_0").getView()
				.findViewById(R.id.viewPager);
	}

	/** Shows the banner page and taps it. */
	private static void tap(ViewPager pager, int item) throws Exception {
		// No smooth scroll, so there is no animation to wait for before the page's fragment is
		// looked up.
		pager.setCurrentItem(item, false);
		AppStart.run(300);
		PagerAdapter adapter = pager.getAdapter();
		// the page's view, inside the frame the fragment manager puts around it
		((ViewGroup) ((Fragment) adapter.instantiateItem(pager, item)).getView()).getChildAt(0).performClick();
		AppStart.run(300);
	}

	/** AppStart.start(), leaving out the screens started on the way to the main screen. */
	private static MainActivity start() throws Exception {
		MainActivity main = AppStart.start();
		// Drops the intents started on the way to the main screen (splash, login), so
		// getNextStartedActivity returns only what the banner starts.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}
}
