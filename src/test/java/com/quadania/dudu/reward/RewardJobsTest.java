package com.quadania.dudu.reward;

import static com.quadania.dudu.reward.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.host.server.ServerModel.Account;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.home.AdViewAdapter;
import com.quadania.dudu.ui.reward.FiestaActivity;
import com.quadania.dudu.ui.reward.RewardActivity;
import com.quadania.dudu.widget.WidgetViewPager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.talmerio.mycommons.android.McApplication;
import org.talmerio.mycommons.android.util.McDimenUtil;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Daily login reward, login fiesta, free game card: each reached from its banner on
 * the home screen (AdViewAdapter), as a user taps it.
 */
public class RewardJobsTest extends FreshProcess {

	static final long ME = 10003;

	@Test
	public void loginRewardDrawWinsPrizeOncePerDay() throws Exception {
		DuduServer server = DuduNet.get().server();
		MainActivity main = AppStart.startAs(ME);
		Activity act = openBanner(main, AdViewAdapter.LoginFm.class);
		assertTrue(act instanceof RewardActivity);
		// The level comes from the server, so wait until the text holds "关".
		assertEquals("第1关", await(act, R.id.tv_reward_level, "关"));
		assertEquals("今日剩余翻牌次数：1", text(act, R.id.remain_card));

		Account me = server.account(ME);
		long coins = me.coins;
		int flowers = me.awardFlowers;
		act.findViewById(R.id.card_five).performClick();
		AppStart.run(300);
		// The prize is not known in advance, so it is read from the turned card.
		String prize = text(act, R.id.card_five);
		assertEquals("恭喜你获得" + prize + "，进入下一关", text(act, R.id.show_tip));
		assertEquals("第2关", text(act, R.id.tv_reward_level));
		assertEquals("今日剩余翻牌次数：0", text(act, R.id.remain_card));
		// Flower prizes add their count to awardFlowers. Coin prizes add 100 server units per
		// shown 嘟币, e.g. 2嘟币 adds 200 to coins.
		if (prize.endsWith("朵鲜花")) {
			assertEquals(flowers + Integer.parseInt(prize.replace("朵鲜花", "")), me.awardFlowers);
		} else {
			assertEquals(coins + Integer.parseInt(prize.replace("嘟币", "")) * 100L, me.coins);
		}

		// today's draw is used: another card gives nothing
		act.findViewById(R.id.card_one).performClick();
		AppStart.run(300);
		assertEquals("今天的翻牌机会已经用完，明天再来吧", ShadowToast.getTextOfLatestToast());
		// The second card stays face down.
		assertEquals("?", text(act, R.id.card_one));
	}

	@Test
	public void fiestaDayRewardIsTakenOnce() throws Exception {
		DuduServer server = DuduNet.get().server();
		MainActivity main = AppStart.startAs(ME);
		Activity act = openBanner(main, AdViewAdapter.FiestaFm.class);
		assertTrue(act instanceof FiestaActivity);
		// the rules show by themselves on the day's first visit
		View desc = act.findViewById(R.id.view_fiesta_desc);
		assertTrue(desc.isShown());
		act.findViewById(R.id.btn_desc_ok).performClick();
		assertFalse(desc.isShown());
		assertTrue(await(act, R.id.tv_fiesta_state, "关").endsWith("已闯到第1关"));

		ListView lv = (ListView) act.findViewById(R.id.lv_fiesta);
		// Seven rows, one per fiesta level.
		assertEquals(7, lv.getAdapter().getCount());
		assertEquals("第1关 5朵鲜花 领取", row(lv, 0));
		assertEquals("第2关 10朵鲜花 未达到", row(lv, 1));
		// Only level 1 is reached, so row 2 cannot be taken.
		assertFalse(lv.getChildAt(1).findViewById(R.id.btn_get).isEnabled());

		int flowers = server.account(ME).awardFlowers;
		lv.getChildAt(0).findViewById(R.id.btn_get).performClick();
		AppStart.run(300);
		assertTrue(AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您获得了5朵鲜花"));
		assertEquals(flowers + 5, server.account(ME).awardFlowers);
		assertEquals("第1关 5朵鲜花 已领取", row(lv, 0));
		assertFalse(lv.getChildAt(0).findViewById(R.id.btn_get).isEnabled());
	}

	@Test
	public void gameCardIsGivenOncePerAccount() throws Exception {
		MainActivity main = AppStart.startAs(ME);
		Activity act = openBanner(main, AdViewAdapter.GameCardFm.class);
		assertTrue(act instanceof DuduCommonFragmentActivity);
		// the card is as wide as the screen less its margins
		assertEquals(McApplication.SCREEN_WIDTH - McDimenUtil.dp2Px(20), act.findViewById(R.id.rl_game_card_container).getLayoutParams().width);
		assertTrue(act.findViewById(R.id.btn_start_game_card).isShown());
		act.findViewById(R.id.btn_start_game_card).performClick();
		assertEquals("卡号：8800123", await(act, R.id.tv_text1, "卡号"));
		assertEquals("密码：A1B2C3D4", text(act, R.id.tv_text2));
		assertEquals("恭喜您获得100点巨人点数!", text(act, R.id.tv_text3));
		assertFalse(act.findViewById(R.id.btn_start_game_card).isShown());

		// the card is kept on the phone: opened again, it shows without asking
		int asked = AppStart.sent(105, 12);
		act.finish();
		act = openBanner(main, AdViewAdapter.GameCardFm.class);
		assertEquals("卡号：8800123", text(act, R.id.tv_text1));
		assertEquals(asked, AppStart.sent(105, 12));

		// with the phone's copy gone, asking again gives the same card and the server's refusal
		act.finish();
		// All three keys are removed, so none of the phone's copy is left.
		DuduSharePreferences.getAppSp().edit().remove("game_code_token").remove("game_code_id").remove("game_code_num").commit();
		act = openBanner(main, AdViewAdapter.GameCardFm.class);
		act.findViewById(R.id.btn_start_game_card).performClick();
		assertEquals("卡号：8800123", await(act, R.id.tv_text1, "卡号"));
		assertEquals("您已经领取过点卡了", ShadowToast.getTextOfLatestToast());
		// The server's refusal keeps the screen open and still shows the card.
		assertFalse(act.isFinishing());
	}

	@Test
	public void guestTappingRewardBannersIsAskedToRegisterOrLogin() throws Exception {
		MainActivity main = AppStart.start();
		// For a guest the banner opens nothing, only the prompt.
		assertNull(openBanner(main, AdViewAdapter.LoginFm.class));
		List<String> choice = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(choice.toString(), choice.containsAll(Arrays.asList("注册", "登录", "取消")));
		ShadowDialog.getLatestDialog().dismiss();
		assertNull(openBanner(main, AdViewAdapter.GameCardFm.class));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the banner page of the given class and returns the screen it opens (null if none). */
	private static Activity openBanner(MainActivity main, Class<? extends Fragment> page) throws Exception {
		WidgetViewPager banner = (WidgetViewPager) main.findViewById(R.id.widget_view_pager);
		// Up to three tries: if the page has no view yet, the pager moves one page on without
		// animation and looks again. After three misses the test fails.
		for (int i = 0; i < 3; i++) {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (page.isInstance(f) && f.getView() != null) {
					while (shadowOf(main).getNextStartedActivity() != null) {
						// earlier starts are not this tap's
					}
					// the support library wraps the page's own view in a frame
					((ViewGroup) f.getView()).getChildAt(0).performClick();
					AppStart.run(300);
					Intent next = shadowOf(main).getNextStartedActivity();
					if (next == null) {
						return null;
					}
					Activity act = AppStart.open(next);
					AppStart.run(500);
					return act;
				}
			}
			banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1, false);
			AppStart.run(200);
		}
		throw new AssertionError("no banner page " + page.getSimpleName());
	}

	/** The texts of one row of the fiesta list: day, reward, button. */
	private static String row(ListView lv, int i) {
		View r = lv.getChildAt(i);
		return ((TextView) r.findViewById(R.id.tv_day)).getText() + " " + ((TextView) r.findViewById(R.id.name)).getText()
				+ " " + ((Button) r.findViewById(R.id.btn_get)).getText();
	}

	/** Lets the app work until the view's text holds part (10 s at most); returns the text. */
	private static String await(Activity act, int id, String part) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// On timeout the text is still returned, so the caller's assertion shows what was there.
		while (!text(act, id).contains(part) && System.currentTimeMillis() < end) {
			AppStart.run(100);
		}
		return text(act, id);
	}
}
