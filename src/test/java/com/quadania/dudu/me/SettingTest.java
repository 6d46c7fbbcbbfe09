/*
 * Exercises the settings page of the left menu and the screens it starts, both as a guest and as
 * account ME. A started screen is read from the intent MainActivity launched and is built with
 * that intent. Where the app waits for a result, the test returns it with receiveResult and pumps
 * the looper. Choices made on the screens are checked both in the app's preferences and on the
 * server's account. For a guest, the member items raise a register/login/cancel prompt and start
 * nothing until a login succeeds.
 */
package com.quadania.dudu.me;

import static com.quadania.dudu.AppStart.startAs;
import static com.quadania.dudu.me.MeScreens.menu;
import static com.quadania.dudu.me.MeScreens.pickAndCrop;
import static com.quadania.dudu.me.MeScreens.server;
import static com.quadania.dudu.me.MeScreens.shown;
import static com.quadania.dudu.me.MeScreens.shownOrNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.AppStart;
import com.quadania.dudu.FreshProcess;
import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.login.RegisterActivity;
import com.quadania.dudu.ui.setting.MessageSettingActivity;
import com.quadania.dudu.ui.setting.SelectActivity;
import com.quadania.dudu.ui.setting.WelcomeActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings hub of the left menu and the screens it opens: update check, welcome
 * pages, change account, mic picture, message notification, friend verification, system settings,
 * with the register/login prompt that guards the member pages (my profile, notify, friend, mic).
 */
public class SettingTest extends FreshProcess {

	/**
	 * The account used by the tests that need a signed-in member; its server data sets the
	 * expected values.
	 */
	static final long ME = 10003;

	@Test
	public void hubChecksUpdateReplaysWelcomeAndChangesAccount() throws Exception {
		MainActivity main = AppStart.start();
		menu(main, R.id.btn_setting);
		assertEquals("设置", ((TextView) shown(main, R.id.tv_title)).getText().toString());
		// Only the version text's prefix is checked, since the number after it comes from the
		// build.
		assertTrue(((TextView) shown(main, R.id.tv_seting_version)).getText().toString().startsWith("当前版本"));

		shown(main, R.id.ll_setting_update).performClick();
		AppStart.run(300);
		// The update check ends in a no-update toast.
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		shown(main, R.id.ll_setting_welcome).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), it.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, it).setup().get();
		ViewPager vp = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		// Moving without animation to the last page is what makes the action button appear; it is
		// searched for among visible views only.
		vp.setCurrentItem(vp.getAdapter().getCount() - 1, false);
		AppStart.run(200);
		shown(welcome, R.id.btn_page_view_action).performClick();
		assertTrue(welcome.isFinishing());
		// The welcome replay finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());

		// change account: a login that succeeds brings the default channel list back
		shown(main, R.id.btn_setting_account).performClick();
		it = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		// A RESULT_OK with an empty intent stands in for a successful login. The settings page is
		// then replaced by the home page, whose title is 首页推荐.
		shadowOf(main).receiveResult(it, Activity.RESULT_OK, new Intent());
		AppStart.run(800);
		assertNull(shownOrNull(main, R.id.ll_setting_update));
		assertEquals("首页推荐", ((TextView) shown(main, R.id.tv_title)).getText().toString());
	}

	@Test
	public void guestGetsRegisterOrLoginPromptForMemberPages() throws Exception {
		MainActivity main = AppStart.start();
		assertTrue("a first start logs in as guest", DataCache.getInstance().getAccountInfo().isGuest);
		// my profile in the menu
		menu(main, R.id.btn_me);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// For a guest, the profile entry raises the prompt and closes the menu instead of opening
		// the profile.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertNull("the profile is not shown", shownOrNull(main, R.id.tv_me_nickname));
		d.findViewById(R.id.btn_dialog_select_cancel).performClick();
		assertFalse(d.isShowing());

		// the member items of the settings
		menu(main, R.id.btn_setting);
		// Each of the three member items raises the same three-choice prompt. Cancel closes it
		// without starting any screen.
		int[] items = { R.id.ll_setting_notify, R.id.ll_setting_firend, R.id.ll_setting_mic };
		for (int id : items) {
			shown(main, id).performClick();
			d = ShadowDialog.getLatestDialog();
			assertTrue(AppStart.texts(d.getWindow().getDecorView()).containsAll(Arrays.asList("注册", "登录", "取消")));
			assertNull("nothing opens for a guest", shadowOf(main).getNextStartedActivity());
			d.findViewById(R.id.btn_dialog_select_cancel).performClick();
			assertFalse(d.isShowing());
		}
		shown(main, R.id.ll_setting_firend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select_first).performClick();
		// The prompt's first button opens registration.
		assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 登录 from the prompt: once logged in there, my profile opens
		menu(main, R.id.btn_me);
		// The prompt's second button opens login. That login's result is handed back below, after
		// which the profile opens normally.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_select_second).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, it).setup().get();
		((TextView) login.findViewById(R.id.edt_account)).setText("test@giant");
		((TextView) login.findViewById(R.id.edt_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		AppStart.run(500);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// A null data intent is enough here; only the result code is passed on.
		shadowOf(main).receiveResult(it, Activity.RESULT_OK, null);
		menu(main, R.id.btn_me);
		assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("测试用户"));
	}

	@Test
	public void micPictureIsCroppedAndUploaded() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.btn_setting);
		Intent crop = pickAndCrop(main, R.id.ll_setting_mic);
		assertEquals(246, crop.getIntExtra("outputX", 0));
		// The mic picture is cropped to 246 by 185, unlike the profile face, which is 100 wide.
		assertEquals(185, crop.getIntExtra("outputY", 0));
		// The uploading toast shows at once, before the looper runs; the server's answer replaces
		// it after the run.
		assertEquals("正在上传，请稍后。", ShadowToast.getTextOfLatestToast());
		AppStart.run(500);
		// 测试用户 is no singer
		assertEquals("上传失败，积分不够", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageNotificationSwitchesAreKept() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.btn_setting);
		shown(main, R.id.ll_setting_notify).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageSettingActivity.class.getName(), it.getComponent().getClassName());
		MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class, it).setup().get();
		CheckBox ring = (CheckBox) screen.findViewById(R.id.cb_setting_ring);
		CheckBox groupVibrator = (CheckBox) screen.findViewById(R.id.cb_setting_group_vibrator);
		assertTrue(ring.isChecked());
		// The defaults are ring on and group vibration off.
		assertFalse(groupVibrator.isChecked());

		ring.performClick();
		groupVibrator.performClick();
		SharedPreferences sp = DuduSharePreferences.getAppSp();
		assertFalse(sp.getBoolean("setting_ring", true));
		// Each click writes its preference at once, with no separate save step.
		assertTrue(sp.getBoolean("setting_group_vibrator", false));

		((CheckBox) screen.findViewById(R.id.cb_setting_push)).performClick();
		assertFalse(sp.getBoolean("setting_push", true));
		// Turning push off also stops JPush, not just the stored flag.
		assertTrue("push is stopped", JPushInterface.isStopped());

		// Rebuilding the screen from the same intent shows that the boxes are read back from the
		// preferences.
		screen = Robolectric.buildActivity(MessageSettingActivity.class, it).setup().get();
		assertFalse(((CheckBox) screen.findViewById(R.id.cb_setting_ring)).isChecked());
		assertFalse(((CheckBox) screen.findViewById(R.id.cb_setting_push)).isChecked());
	}

	@Test
	public void friendVerificationIsChosenAndSent() throws Exception {
		MainActivity main = startAs(ME);
		menu(main, R.id.btn_setting);
		shown(main, R.id.ll_setting_firend).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		SelectActivity.SelectParam sp = (SelectActivity.SelectParam) it.getSerializableExtra(SelectActivity.EXTRA_SELECT);
		// select is a zero-based index and the server's type is one more, so type 2 becomes index
		// 1.
		assertEquals("the server's type 2 is preselected", 1, sp.select);

		SelectActivity select = Robolectric.buildActivity(SelectActivity.class, it).setup().get();
		assertEquals("好友验证", ((TextView) shown(select, R.id.tv_title)).getText().toString());
		ListView lv = (ListView) select.findViewById(R.id.lv);
		assertEquals(3, lv.getAdapter().getCount());
		// Tapping row 2 therefore sends type 3, which the server then holds.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

		shadowOf(main).receiveResult(it, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		AppStart.run(500);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server().account(ME).verifyType);

		// opened again, the new choice is checked
		shown(main, R.id.ll_setting_firend).performClick();
		sp = (SelectActivity.SelectParam) shadowOf(main).getNextStartedActivity().getSerializableExtra(SelectActivity.EXTRA_SELECT);
		// Reopened, the screen preselects index 2 for type 3.
		assertEquals(2, sp.select);
	}

	@Test
	public void selectScreenRefusesBadParameter() throws Exception {
		SelectActivity.SelectParam sp = new SelectActivity.SelectParam();
		sp.title = "好友验证";
		sp.items = new String[] { "允许任何人加我为好友" };
		// With a single item only index 0 is valid, so select 1 makes the screen finish as
		// cancelled with an error toast.
		sp.select = 1;
		Intent it = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectActivity.class);
		it.putExtra(SelectActivity.EXTRA_SELECT, sp);
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class, it).setup().get();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
		assertEquals("参数传递错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void systemSettingsAreKept() throws Exception {
		// System settings open for a guest; they are not among the member pages that need a login.
		MainActivity main = AppStart.start();
		menu(main, R.id.btn_setting);
		shown(main, R.id.ll_setting_system).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(DuduCommonFragmentActivity.class.getName(), it.getComponent().getClassName());
		DuduCommonFragmentActivity screen = Robolectric.buildActivity(DuduCommonFragmentActivity.class, it).setup().get();
		AppStart.run(200);
		assertEquals("系统设置", ((TextView) shown(screen, R.id.tv_title)).getText().toString());
		CheckBox noImage = (CheckBox) shown(screen, R.id.cb_system_setting_load_photo);
		CheckBox recvMsg = (CheckBox) shown(screen, R.id.cb_system_setting_recv_msg);
		assertTrue(noImage.isChecked());
		assertTrue(recvMsg.isChecked());

		noImage.performClick();
		recvMsg.performClick();
		SharedPreferences sp = DuduSharePreferences.getAppSp();
		assertFalse(sp.getBoolean("system_setting_23g_not_load_image", true));
		// Both boxes start checked, and one click each stores false.
		assertFalse(sp.getBoolean("system_setting_exit_app_recv_msg", true));

		// The title bar's first button closes the screen.
		shown(screen, R.id.btn_title1).performClick();
		assertTrue(screen.isFinishing());
	}
}
