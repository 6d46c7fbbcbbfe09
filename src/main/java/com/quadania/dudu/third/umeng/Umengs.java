/*
 * Wraps Umeng setup, manual update checks, the feedback screen and online-config lookups. init may
 * switch the update agent's app key based on the installed version code, then refreshes online
 * config, which getUmengConfigParams reads later. doUpdate registers a listener that turns the
 * update status into a dialog or a toast, and only then starts the check.
 */
package com.quadania.dudu.third.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.widget.dialog.DuduToast;

import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McApkUtil;

public class Umengs {

	static final String APP_KEY_RELEASE = "YOUR_UMENG_RELEASE_APP_KEY";
	static final String APP_KEY_TEST = "YOUR_UMENG_TEST_APP_KEY";
	/**
	 * Version codes for which changeAppKey sets APP_KEY_RELEASE on the update agent. Any other
	 * version leaves the agent's key untouched.
	 */
	static int[] versions = { 413 };

	public static void init(Context context) {
		changeAppKey(context);

		MobclickAgent.updateOnlineConfig(context);
	}

	static void changeAppKey(Context context) {
		int version = McApkUtil.getVersionCode(context);
		boolean isChanged = false;
		for (int v : versions) {
			if (v == version) {
				isChanged = true;
				break;
			}
		}

		if (isChanged) {
			UmengUpdateAgent.setAppkey(APP_KEY_RELEASE);
		}
	}

	public static void doUpdate(final Activity activity) {
		DuduToast.show("正在检查更新，请稍后");
		// 设置debug调试
		MobclickAgent.setDebugMode(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);

		// 通过监听器可以监听更新状态
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Statuses 0 to 3 are handled. Any other value falls through with no toast or log,
				// so the user sees only the initial checking toast.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
					McLog.i("has update");
					break;
				case 1: // has no update
					DuduToast.show("没有更新");
					McLog.i("has no update");
					break;
				case 2: // none wifi
					DuduToast.show("没有wifi连接， 只在wifi下更新");
					McLog.i(" none wifi");
					break;
				case 3: // time out
					DuduToast.show("网络超时");
					McLog.i("time out");
					break;
				}
			}
		});

		UmengUpdateAgent.update(activity);
	}

	public static void doFeedback(Activity activity) {
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();
	}

	public static String getUmengConfigParams(String key, String def) {
		String res = MobclickAgent.getConfigParams(AppContext.getInstance(),
				key);
		// A null or empty remote value returns def instead, so an unset key yields the caller's
		// default.
		if (TextUtils.isEmpty(res)) {
			res = def;
		}

		return res;
	}
}
