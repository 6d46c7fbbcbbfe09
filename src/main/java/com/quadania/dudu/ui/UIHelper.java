/*
 * Static navigation helpers. They open the main, login and register screens with fixed transition
 * animations, check login state from the AccountInfo cached in DataCache, and offer a
 * register-or-login choice dialog. Each overridePendingTransition call comes right after the start
 * or finish it animates.
 */
package com.quadania.dudu.ui;

import android.app.Activity;
import android.content.Intent;

import com.quadania.dudu.R;
import com.quadania.dudu.bean.entity.login.AccountInfo;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.ui.login.LoginActivity;
import com.quadania.dudu.ui.login.RegisterActivity;
import com.quadania.dudu.widget.dialog.SelectDialog;

public class UIHelper {
	
	public static final int REQ_SHOW_LOGIN_DIALOG_LOGIN = 1001;
	public static final int REQ_SHOW_LOGIN_DIALOG_REGITSER = 1002;
	
	public static void gotoMain(Activity act) {
		Intent intent = new Intent(act, MainActivity.class);
		act.startActivity(intent);
		// Called after both startActivity and finish, so the fade applies to this start-and-finish
		// pair.
		act.finish();
		act.overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * 判断是否已经登录
	 */
	public static boolean checkLogin() {
		// Returns true only for a cached account that is not a guest. isLogin below also counts
		// guest accounts.
		AccountInfo info = DataCache.getInstance().getAccountInfo();
		return info != null && !info.isGuest;
	}
	
	public static boolean isLogin(){
		AccountInfo info = DataCache.getInstance().getAccountInfo();
		return info != null;
	}

	public static void gotoLogin(Activity act) {
		Intent intent = new Intent(act, LoginActivity.class);
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void gotoLogin(Activity act, int req) {
		Intent intent = new Intent(act, LoginActivity.class);
		// The result comes back in act's onActivityResult under req. StartActivity depends on this
		// with REQ_LOGIN.
		act.startActivityForResult(intent, req);
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void gotoRegister(Activity act, int req) {
		Intent intent = new Intent(act, RegisterActivity.class);
		act.startActivityForResult(intent, req);
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Offers a guest register or login; the screens answer under request codes 101 and 102.
	 */
	public static void showLoginDialog(final Activity act) {
		// Every choice dismisses the dialog before doing anything else. Cancel does nothing beyond
		// that.
		SelectDialog sd = new SelectDialog(act, "注册", "登录", "取消");
		sd.setOnSelectCallback(new SelectDialog.OnSelectCallBack() {
			@Override
			public void onSelectFirst(SelectDialog dialog) {
				dialog.getDialog().dismiss();
				gotoRegister(act, 101);
			}

			@Override
			public void onSelectSecond(SelectDialog dialog) {
				dialog.getDialog().dismiss();
				gotoLogin(act, 102);
			}

			@Override
			public void onSelectCancel(SelectDialog dialog) {
				dialog.getDialog().dismiss();
			}
		});
		sd.create().show();
	}

		public static void doGotoAnim(Activity act) {
		act.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public static void doBackAnim(Activity act) {
		act.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	public static void doNoneAnim(Activity act) {
		// Zero resource ids mean no animation for both the entering and the leaving activity.
		act.overridePendingTransition(0, 0);
	}
}
