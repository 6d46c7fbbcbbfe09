/*
 * Base activity that registers itself with AppContext for exitApp and reports resume and pause to
 * MobclickAgent and JPushInterface. When isUseNetError is true, onCreate builds a non-cancelable
 * dialog that offers system settings or quitting the app. While the activity is resumed, a
 * receiver for ACTION_NET_CHANGE re-checks DuduNetMangager and shows or dismisses that dialog. The
 * receiver and the runnable are set up in onResume and removed in onPause, so they act only
 * between those two calls.
 */
package com.quadania.dudu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.quadania.dudu.app.AppConsts.DuduActions;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.manager.DuduNetMangager;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.widget.dialog.TwoButtonDialog;
import com.quadania.dudu.widget.dialog.TwoButtonDialog.OnDialogCallback;

import org.talmerio.mycommons.android.base.BaseV4FragmentActivity;
import org.talmerio.mycommons.android.log.McLog;

public class DuduActivity extends BaseV4FragmentActivity {

	protected Activity activity;

	protected AppContext appContext;
	Handler handler;

	Boolean isAvailable;

	private Dialog netErrorDialog;

	/**
	 * Stays null until the first onResume, so canUpdateUI is false before then.
	 */
	protected Boolean isPause = null;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			McLog.m(this, "onReceive");
			McLog.i("activity = " + activity);
			String action = intent.getAction();
			if (DuduActions.ACTION_NET_CHANGE.equals(action)) {
				doIsAvailable();
				// A delay of 0 still defers the check to the handler's queue instead of running it
				// inside onReceive.
				handler.postDelayed(runnable, 0);
			}
		}
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			McLog.i("activity = " + activity);
			doIsAvailable();
			McLog.i("isAvailable = " + isAvailable);
			// The dialog is null when isUseNetError returned false in onCreate, and then nothing
			// is shown.
			if (netErrorDialog != null) {
				if (isAvailable) {
					if (netErrorDialog.isShowing()) {
						netErrorDialog.dismiss();
					}
				} else {
					// While the activity is finishing, the dialog is dismissed rather than shown.
					if (netErrorDialog != null && activity.isFinishing()) {
						netErrorDialog.dismiss();

					} else
						netErrorDialog.show();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		this.appContext = AppContext.getInstance();
		this.handler = new Handler();// 表示当前线程的
		appContext.addActivity(this);
		// Subclasses that return false get no dialog and no network receiver.
		if (isUseNetError()) {
			doIsAvailable();
			TwoButtonDialog tbd = new TwoButtonDialog(activity);
			tbd.setButtonText("打开网络", "退出嘟嘟");
			tbd.setTitle("系统消息");
			tbd.setMessage("请打开网络或者退出DuDu");
			tbd.setOnDialogCalback(new OnDialogCallback() {

				@Override
				public void onOk(TwoButtonDialog dialog) {
					dialog.dismiss();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}

				@Override
				public void onCancel(TwoButtonDialog dialog) {
					dialog.dismiss();
					appContext.exitApp();
				}
			});
			netErrorDialog = tbd.create();
			// Because the dialog cannot be cancelled, the user must pick one of its two buttons.
			netErrorDialog.setCancelable(false);
			netErrorDialog.setCanceledOnTouchOutside(false);
		}
	}

	protected boolean isUseNetError() {
		return true;
	}

	protected boolean canUpdateUI() {
		return isPause != null && !isPause;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		JPushInterface.onResume(activity);
		isPause = false;

		if (isUseNetError()) {
			IntentFilter filter = new IntentFilter(DuduActions.ACTION_NET_CHANGE);
			registerReceiver(receiver, filter);
			// The first availability check runs 100 ms after resume.
			handler.postDelayed(runnable, 100);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(activity);
		isPause = true;
		if (isUseNetError()) {
			// Unregistering must follow the same condition as the register call in onResume,
			// because unregistering a receiver that was never registered throws
			// IllegalArgumentException.
			unregisterReceiver(receiver);
			handler.removeCallbacks(runnable);

			if (netErrorDialog != null)
				netErrorDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal keeps exitApp from finishing an activity that is already destroyed.
		appContext.removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UIHelper.doBackAnim(activity);
	}

	void doIsAvailable() {
		isAvailable = DuduNetMangager.getInstance().isAvailable();
	}
}
