package com.quadania.dudu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppConsts;
import com.quadania.dudu.app.AppConsts.DuduActions;
import com.quadania.dudu.app.AppConsts.DuduExtras;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.resp.channel.EnterChannelResutlRespObj;
import com.quadania.dudu.bean.json.resp.user.RecvClientSleepOrActivateRespObj;
import com.quadania.dudu.core.DuduManager;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.third.viewbadger.BadgeView;
import com.quadania.dudu.ui.home.ChannelActivity;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.home.HomeFragment;
import com.quadania.dudu.ui.home.model.IEnterChannelCallback;
import com.quadania.dudu.ui.im.ImFragment;
import com.quadania.dudu.ui.me.AttentionFragment;
import com.quadania.dudu.ui.me.CenterFragment;
import com.quadania.dudu.ui.me.FavoriteFragment;
import com.quadania.dudu.ui.me.FeedbackFragment;
import com.quadania.dudu.ui.me.HistoryFragment;
import com.quadania.dudu.ui.me.MeFragment;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.DuduHelperModule;
import com.quadania.dudu.ui.module.ImModule;
import com.quadania.dudu.ui.module.LeftMenuModule;
import com.quadania.dudu.ui.setting.SettingFragment;
import com.quadania.dudu.widget.dialog.DuduProgressDialog;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.OneButtonDialog;

import java.util.Date;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McDimenUtil;
import org.talmerio.mycommons.android.util.McViewUtil;

/**
 * The main screen every other screen returns to: the content fragments (IMain.IDX_FM_*) with the
 * home / IM tab bar under them, and the sliding left menu behind. Fragments, modules and the
 * services talk to it through IMain messages and through the intent actions of
 * AppConsts.DuduActions.
 */
public class MainActivity extends DuduActivity implements IMain {

	static final int FRAGMENT_CONTAINER = R.id.fragment_container;
	/**
	 * A tag is this prefix plus the slot index, e.g. "main_fm_1"; onCreate finds restored
	 * fragments by it, so tag and slot must match.
	 */
	static final String TAG_FRAGMENT = "main_fm_";
	/**
	 * Same delay as the left menu uses, so a switch asked for by an intent runs after the default
	 * channel that onCreate shows.
	 */
	static final int DELAY_TIME = 400;

	static final int TAB_COLOR_NORMAL = Color.parseColor("#666666");
	static final int TAB_COLOR_CHECKED = Color.parseColor("#3A7BD5");

	@ViewInject(R.id.radio_container)
	RadioGroup rgTab;
	@ViewInject(R.id.radio0)
	RadioButton rbHome;
	@ViewInject(R.id.radio1)
	RadioButton rbIm;
	@ViewInject(R.id.main_badge)
	BadgeView badge;

	SlidingMenu slidingMenu;
	LeftMenuModule leftMenuModule;

	/** One slot per IMain.IDX_FM_* index; a fragment is made the first time it is shown. */
	DuduV4Fragment[] fragments = new DuduV4Fragment[9];
	/**
	 * -1 means no fragment is shown yet; onBackPressed and showFragment check for it.
	 */
	int currentIdx = -1;

	/** Set while the tab bar is checked from code, so the check listener does not switch again. */
	boolean isTabUpdating = false;

	Dialog enterDialog;
	Dialog kickDialog;
	long lastPressBackTime = 0;

	/**
	 * Created with the activity on the main thread, so every message sent here is handled on that
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			doHandleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		InjectHelper.init(this, this);

		// Fragments the system restored keep their slots.
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < fragments.length; i++) {
			Fragment f = fm.findFragmentByTag(TAG_FRAGMENT + i);
			if (f instanceof DuduV4Fragment) {
				fragments[i] = (DuduV4Fragment) f;
				// A fragment that was visible when the state was saved becomes current; with none
				// visible currentIdx stays -1.
				if (!f.isHidden()) {
					currentIdx = i;
				}
			}
		}

		initSlidingMenu();

		rgTab.setOnCheckedChangeListener(tabCheckedListener);

		// The intent is handled only on a fresh start, so a kick or channel action is not repeated
		// when the screen is recreated.
		if (savedInstanceState == null) {
			leftMenuModule.showDefaultChannel();
			handleIntent(getIntent(), false);
		} else {
			// The restored fragments are already back in place, so only the tab bar is set; with
			// currentIdx -1 both tabs are cleared.
			updateTab(currentIdx);
		}
	}

	void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// The whole content may be dragged; HomeFragment turns sliding off while its banner is
		// touched.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The content stays 80 dp visible at the edge while the menu is open.
		slidingMenu.setBehindOffset(McDimenUtil.dp2Px(80));
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		View menuView = View.inflate(context, R.layout.view_main_left, null);
		slidingMenu.setMenu(menuView);

		leftMenuModule = new LeftMenuModule(this, menuView);
		leftMenuModule.init();
		slidingMenu.setOnOpenListener(leftMenuModule);
		slidingMenu.setOnClosedListener(leftMenuModule);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		McLog.m(this, "onNewIntent");
		// Later calls to getIntent return this newest intent.
		setIntent(intent);
		// true makes ACTION_MAIN_DEFAULT go back to the default channel.
		handleIntent(intent, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Incoming messages and helper items update the IM tab's badge and list while this screen
		// is in front; the chat screens take the IM callback over while they are open.
		ImModule.getInstance().setOnImCallback(onImCallback);
		DuduHelperModule.getInstance().setOnDuduHelperUnreadCallback(onDuduHelperUnreadCallback);
		onImChange();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImModule imModule = ImModule.getInstance();
		// Only removes the callback if it is still this screen's, so one set by another screen
		// stays in place.
		if (imModule.getOnImCallback() == onImCallback) {
			imModule.setOnImCallback(null);
		}
		// The helper callback is always cleared.
		DuduHelperModule.getInstance().setOnDuduHelperUnreadCallback(null);
	}

	@Override
	protected void onDestroy() {
		// Pending delayed switches and channel messages are dropped so they never run on a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
		leftMenuModule.unInit();
		// Dialogs still showing are dismissed before the window goes away.
		if (enterDialog != null && enterDialog.isShowing()) {
			enterDialog.dismiss();
		}
		if (kickDialog != null && kickDialog.isShowing()) {
			kickDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes the menu first, then lets the shown fragment handle it, and otherwise needs
		// a second press within 1000 ms to exit the app.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return;
		}
		// onBackPress returns true when the fragment used the press.
		if (currentIdx >= 0 && fragments[currentIdx] != null && fragments[currentIdx].onBackPress()) {
			return;
		}
		// With lastPressBackTime at 0 the first press always shows the toast. Presses at t and
		// t+800 exit; at t+1200 the toast shows again and the timer restarts.
		long now = new Date().getTime();
		if (now - lastPressBackTime > 1000) {
			DuduToast.show("再按一次，退出程序");
			lastPressBackTime = now;
		} else {
			AppContext.getInstance().exitApp();
		}
	}

	// ------------------------------------------------------------------ IMain

	@Override
	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	@Override
	public void sendMessageDelay(Message msg, long time) {
		handler.sendMessageDelayed(msg, time);
	}

	@Override
	public LeftMenuModule getLeftMenuModule() {
		return leftMenuModule;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void hidenLeftMenu() {
		slidingMenu.showContent();
	}

	void doHandleMessage(Message msg) {
		McLog.i("msg.what = " + msg.what);
		switch (msg.what) {
		case MSG_SHOW_SLIDING_MENU:
			slidingMenu.toggle();
			break;
		case MSG_TAB_CHANGE: {
			// A Bundle in obj wins over the message data; with neither the args are null and the
			// fragment keeps the args it had.
			Bundle args = msg.obj instanceof Bundle ? (Bundle) msg.obj : msg.peekData();
			showFragment(msg.arg1, args);
		}
			break;
		case MSG_GOTO_OFFICIAL_CHANNEL: {
			// Any obj that is not a ChannelParam opens the official channel.
			ChannelParam param = msg.obj instanceof ChannelParam ? (ChannelParam) msg.obj : null;
			if (param == null) {
				param = new ChannelParam();
				param.channelId = AppConsts.OFFICIAL_CHANNEL_ID;
				param.showId = AppConsts.OFFICIAL_CHANNEL_ID;
				param.name = "官方频道";
			}
			gotoChannel(param);
		}
			break;
		case MSG_GOTO_CHANNEL:
			// Without a ChannelParam this message does nothing.
			if (msg.obj instanceof ChannelParam) {
				gotoChannel((ChannelParam) msg.obj);
			}
			break;
		case MSG_IM_UNREAD_COUNT:
			updateImBadge(msg.arg1);
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------------ fragments and tabs

	DuduV4Fragment newFragment(int idx) {
		// Every index below fragments.length needs a case here: showFragment calls setDuduArgs on
		// the result without a null check.
		switch (idx) {
		case IDX_FM_HOME:
			return new HomeFragment();
		case IDX_FM_IM:
			return new ImFragment();
		case IDX_FM_SETTING:
			return new SettingFragment();
		case IDX_FM_FEEDBACK:
			return new FeedbackFragment();
		case IDX_FM_ME:
			return new MeFragment();
		case IDX_FM_ME_ATTENTION:
			return new AttentionFragment();
		case IDX_FM_ME_FAVORITE:
			return new FavoriteFragment();
		case IDX_FM_ME_HISTORY:
			return new HistoryFragment();
		case IDX_FM_ME_CENTER:
			return new CenterFragment();
		default:
			return null;
		}
	}

	/**
	 * Shows the fragment of the given index and hides the current one. Non-null args become the
	 * fragment's DuduArgs; null keeps the args it had. Showing the current fragment again with new
	 * args hides and shows it, so it reloads from them (HomeFragment does so in onHiddenChanged).
	 */
	void showFragment(int idx, Bundle args) {
		// Indexes outside the slots, and calls while the screen finishes, are ignored.
		if (idx < 0 || idx >= fragments.length || isFinishing()) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		DuduV4Fragment target = fragments[idx];

		if (target != null && idx == currentIdx) {
			if (args != null) {
				target.setDuduArgs(args);
				// Two separate commits, so the fragment is hidden and then shown again and reloads
				// from its new args.
				fm.beginTransaction().hide(target).commitAllowingStateLoss();
				fm.beginTransaction().show(target).commitAllowingStateLoss();
			}
			updateTab(idx);
			return;
		}

		FragmentTransaction ft = fm.beginTransaction();
		if (currentIdx >= 0 && fragments[currentIdx] != null) {
			ft.hide(fragments[currentIdx]);
		}
		if (target == null) {
			target = newFragment(idx);
			target.setDuduArgs(args);
			fragments[idx] = target;
			// Tagged by index so onCreate finds it after recreation.
			ft.add(FRAGMENT_CONTAINER, target, TAG_FRAGMENT + idx);
		} else {
			if (args != null) {
				target.setDuduArgs(args);
			}
			ft.show(target);
		}
		// The switch may arrive after the state is saved (it is posted with a delay), when a
		// plain commit would throw.
		ft.commitAllowingStateLoss();
		// Set right after commit, which runs later, so currentIdx always holds the index last
		// asked for.
		currentIdx = idx;
		updateTab(idx);
	}

	/**
	 * Home and IM have a tab of their own; the menu's other pages leave both tabs unchecked.
	 */
	void updateTab(int idx) {
		// check and clearCheck call the listener at once; the flag keeps it from switching
		// fragments again.
		isTabUpdating = true;
		if (idx == IDX_FM_HOME) {
			rgTab.check(R.id.radio0);
		} else if (idx == IDX_FM_IM) {
			rgTab.check(R.id.radio1);
		} else {
			rgTab.clearCheck();
		}
		isTabUpdating = false;
		// Colours follow the real checked state, so both tabs are plain on the menu's other pages.
		rbHome.setTextColor(rbHome.isChecked() ? TAB_COLOR_CHECKED : TAB_COLOR_NORMAL);
		rbIm.setTextColor(rbIm.isChecked() ? TAB_COLOR_CHECKED : TAB_COLOR_NORMAL);
	}

	RadioGroup.OnCheckedChangeListener tabCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (isTabUpdating) {
				return;
			}
			// clearCheck reports -1, which matches neither tab and is ignored.
			if (checkedId == R.id.radio0) {
				UmengEvents.onEvent(UmengEvents.EVENT_TAB_HOME);
				showFragment(IDX_FM_HOME, null);
			} else if (checkedId == R.id.radio1) {
				UmengEvents.onEvent(UmengEvents.EVENT_TAB_IM);
				showFragment(IDX_FM_IM, null);
			}
		}
	};

	void showTabDelay(int idx) {
		Message msg = new Message();
		msg.what = MSG_TAB_CHANGE;
		msg.arg1 = idx;
		// Delayed so the switch runs after the default channel shown in onCreate.
		sendMessageDelay(msg, DELAY_TIME);
	}

	// ------------------------------------------------------------------ IM unread count

	ImModule.OnImCallback onImCallback = new ImModule.OnImCallback() {

		@Override
		public void onRecvMessage(int minorCmd) {
			onImChange();
		}
	};

	DuduHelperModule.OnDuduHelperUnreadCallback onDuduHelperUnreadCallback = new DuduHelperModule.OnDuduHelperUnreadCallback() {

		@Override
		public void onDuduHelperUnreadCallback() {
			onImChange();
		}
	};

	/**
	 * Refreshes the IM list if it exists and posts the new unread count for the IM tab's badge.
	 */
	void onImChange() {
		// The IM fragment exists only once the IM tab has been shown.
		DuduV4Fragment imFragment = fragments[IDX_FM_IM];
		if (imFragment != null) {
			imFragment.onChange();
		}
		Message msg = new Message();
		msg.what = MSG_IM_UNREAD_COUNT;
		// Chat and helper unread counts are added together; posting through the handler changes
		// the badge on the main thread.
		msg.arg1 = ImModule.getInstance().getUnReadCount() + DuduHelperModule.getInstance().getUnreadCount();
		sendMessage(msg);
	}

	void updateImBadge(int count) {
		if (count > 0) {
			// 150 unread shows "99+"; 0 or less hides the badge.
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			McViewUtil.show(badge);
		} else {
			McViewUtil.hiden(badge);
		}
	}

	// ------------------------------------------------------------------ channel

	/**
	 * Opens the room of the channel. When the user is already in it (running in the background or
	 * hung) the room is just shown again; otherwise the channel is entered first and the room is
	 * opened when that succeeds.
	 */
	void gotoChannel(final ChannelParam param) {
		McLog.m(this, "gotoChannel");
		ChannelInnerModule channelInnerModule = ChannelInnerModule.getInstance();
		// Already in this channel: no new entry, the room is shown again.
		if (channelInnerModule.isInChannel() && channelInnerModule.getCurrentChannelId() == param.channelId) {
			startChannelActivity(param);
			return;
		}

		// Made once and reused for later entries.
		if (enterDialog == null) {
			enterDialog = DuduProgressDialog.makeDuduProgressDialog(context, "正在进入频道，请稍后");
		}
		enterDialog.show();
		channelInnerModule.onTryEnterChannel(activity, param, new IEnterChannelCallback() {

			@Override
			public void onSuccess(EnterChannelResutlRespObj obj) {
				// Both callbacks dismiss the dialog before anything else.
				dismissEnterDialog();
				startChannelActivity(param);
			}

			@Override
			public void onFail(String resp) {
				dismissEnterDialog();
				// An empty text comes with the password case, where the module asks for it.
				if (!TextUtils.isEmpty(resp)) {
					DuduToast.show(resp);
				}
			}
		});
	}

	void dismissEnterDialog() {
		if (enterDialog != null && enterDialog.isShowing()) {
			enterDialog.dismiss();
		}
	}

	void startChannelActivity(ChannelParam param) {
		// The entry may finish after this screen starts finishing; the room is then not opened.
		if (isFinishing()) {
			return;
		}
		Intent it = new Intent(context, ChannelActivity.class);
		it.putExtra(ChannelActivity.EXTRA_CHANNEL_PARAM, param);
		startActivity(it);
		UIHelper.doGotoAnim(activity);
	}

	// ------------------------------------------------------------------ intents

	/**
	 * Actions sent here by the register screen, the notifications, the service's kick handlers and
	 * the push trampoline. isNewIntent is false for the intent that created this screen, which
	 * already starts from the default channel.
	 */
	void handleIntent(Intent intent, boolean isNewIntent) {
		// Intents without an action are ignored.
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		McLog.i("action = " + action);

		if (DuduActions.ACTION_MAIN_DEFAULT.equals(action)) {
			// A new login: start again from the default channel.
			if (isNewIntent) {
				leftMenuModule.showDefaultChannel();
			}
		} else if (DuduActions.ACTION_CHANNEL_KICK.equals(action)) {
			doLeaveChannel();
			showKickDialog(intent.getStringExtra(DuduExtras.EXTRA_TEXT), false);
		} else if (DuduActions.ACTION_PC_KICK.equals(action)) {
			RecvClientSleepOrActivateRespObj obj = (RecvClientSleepOrActivateRespObj) intent
					.getSerializableExtra(DuduExtras.EXTRA_CLIENT_SLEEP_OR_ACTIVATE);
			McLog.i("RecvClientSleepOrActivateRespObj = " + obj);
			// isSleep 0 only shows a toast; any other value, or a missing object, leaves the
			// channel and shows the kick dialog.
			if (obj != null && obj.isSleep == 0) {
				DuduToast.show("电脑客户端已退出，手机客户端恢复使用");
			} else {
				doLeaveChannel();
				showKickDialog("您的嘟嘟账号已在电脑上登录，手机客户端已暂停使用.", false);
			}
		} else if (DuduActions.ACTION_MOBILE_KICK.equals(action)) {
			doLeaveChannel();
			showKickDialog("您的嘟嘟账号已在其他手机上登录，您已被迫下线.", true);
		} else if (DuduActions.ACTION_IM_NOTIFICATION.equals(action)
				|| DuduActions.ACTION_GROUP_IM_PUSH.equals(action)) {
			// Delayed so it runs after the default channel that onCreate shows.
			showTabDelay(IDX_FM_IM);
		} else if (DuduActions.ACTION_APP_NOTIFICATION.equals(action)) {
			// The ongoing "online" notification was tapped: the app is in front again.
			DuduNotificationManager.getInstance().cancelAppNotification();
		} else if (DuduActions.ACTION_SINGER_INVITE.equals(action)) {
			int channelId = intent.getIntExtra(DuduExtras.EXTRA_CHANNEL_ID, 0);
			int singerId = intent.getIntExtra(DuduExtras.EXTRA_SINGER_ID, 0);
			// A missing channel id reads as 0 and the invite is ignored.
			if (channelId != 0) {
				ChannelParam param = new ChannelParam();
				param.channelId = channelId;
				param.inviteSingerId = singerId;
				Message msg = new Message();
				msg.what = MSG_GOTO_CHANNEL;
				msg.obj = param;
				sendMessageDelay(msg, DELAY_TIME);
			}
		}
		// ALIAS_PUSH carries nothing more than bringing the main screen to the front.
	}

	/**
	 * The server has taken the user out of the channel: the local channel state is dropped and
	 * the room and the home top bar are told through EXIT_CHANNEL.
	 */
	void doLeaveChannel() {
		DuduManager.getInstance().exitChannel();
		sendBroadcast(new Intent(DuduActions.ACTION_EXIT_CHANNEL));
	}

	void showKickDialog(String text, final boolean gotoLogin) {
		// A new kick replaces a kick dialog still showing.
		if (kickDialog != null && kickDialog.isShowing()) {
			kickDialog.dismiss();
		}
		OneButtonDialog dialog = new OneButtonDialog(activity);
		dialog.setTitle("系统消息");
		dialog.setMessage(TextUtils.isEmpty(text) ? "您已被踢出频道." : text);
		dialog.setButtonText("确定");
		dialog.setOnPromptDialogCallback(new OneButtonDialog.OnPromptDialogCallback() {

			@Override
			public void onOk(OneButtonDialog dialog) {
				dialog.dismiss();
				if (gotoLogin) {
					UIHelper.gotoLogin(activity);
				}
			}
		});
		kickDialog = dialog.create();
		// When it leads to login, back cannot dismiss it; only the button does.
		kickDialog.setCancelable(!gotoLogin);
		kickDialog.show();
	}
}
