/*
 * Restores the login after the system restarts the service. A start with a null intent triggers an
 * automatic login, but only when the stored exit-app message setting allows it and nobody is
 * logged in. The login runs as two asynchronous steps: fetch the saved account list through
 * Java2Cpp, then log in by token with its first entry via UserModule. Any failure in either step
 * reaches doFail, which reruns the whole sequence after a growing delay tracked in
 * currentDelayIndex; a successful login resets that index.
 */
package com.quadania.dudu.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.analytics.MobclickAgent;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.GetAccountListReqData;
import com.quadania.dudu.bean.json.resp.user.GetAccountListObj;
import com.quadania.dudu.bean.json.resp.user.GetAccountListObj.AccountListItem;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.module.UserModule;

import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McToastUtil;

public class ImService extends Service {

	/**
	 * Set in onCreate and used later by the analytics calls in the login callback.
	 */
	Context context;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		McLog.md(this, "onCreate");
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		McLog.md(this, "onStartCommand");
		if (intent == null) {
			McLog.w("im service is restart by system.");
			doAutoLogin();
			// 收到这个代表 service 被重启了。需要重新登录
		} else {
			McLog.i("action = " + intent.getAction());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	void doAutoLogin() {
		// A missing setting counts as true, so by default the service tries to log in again.
		boolean recv = DuduSharePreferences.getAppSp().getBoolean(
				DuduSharePreferences.PreferenceKey.KEY_SYSTEM_SETTING_EXIT_APP_RECV_MSG,
				DuduSharePreferences.PreferenceDefault.DEFAULT_SYSTEM_SETTING_EXIT_APP_RECV_IMAGE);
		if (recv && !UIHelper.isLogin()) {
			// 当前用户设置点提醒消息。并且当前用户没有登录
			doGetAccountList();
		}
	}

	/**
	 * One minute in milliseconds: 1000 * 60 = 60000.
	 */
	static final int MIN = 1000 * 60;

	// 1 2 5 10 30 60 分钟
	static int[] DELAY_TIMES = new int[] { 1 * MIN, 1 * MIN, 5 * MIN, 10 * MIN, 30 * MIN, 60 * MIN };
	/**
	 * Position in DELAY_TIMES of the last wait used. doFail advances it, and a successful login
	 * sets it to -1.
	 */
	int currentDelayIndex = 0;

	/**
	 * The index is advanced first and then clamped to the last slot. Starting from 0, successive
	 * failures wait 1, 5, 10, 30, 60, 60... minutes and never more than DELAY_TIMES[5].
	 */
	void doFail() {
		int index = currentDelayIndex + 1;
		currentDelayIndex = index;
		if (index == DELAY_TIMES.length) {
			index = DELAY_TIMES.length - 1;
		}
		// TODO 延迟一段时间后再次尝试重新登录
		AppContext.getInstance().postDelayed(new Runnable() {

			@Override
			public void run() {
				doGetAccountList();
			}
		}, DELAY_TIMES[index]);

		McLog.e("im service auto login fail.currentDelayIndex = " + (currentDelayIndex - 1)
				+ ",next try time = " + DELAY_TIMES[index]);
		// Stores the clamped index. Until here the field held the advanced, unclamped value, which
		// the log message reads.
		currentDelayIndex = index;
	}

	void doGetAccountList() {
		// TODO 获得账号信息后自动登录
		UmengEvents.onEvent("service_auto_login");
		GetAccountListReqData reqData = new GetAccountListReqData();

		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				if (respJson.isSuccess()) {
					// TODO 如果成功
					GetAccountListObj getAccountListObj = DuduJsonUtils.respJson2JsonObj(respJson,
							GetAccountListObj.class);
					// An empty or missing account list counts as a failure, the same as an
					// unsuccessful response or an exception.
					if (getAccountListObj.list == null || getAccountListObj.list.length == 0) {
						doFail();
					} else {
						// Only the first account in the list is used.
						doLastLogin(getAccountListObj.list[0]);
					}
				} else {
					doFail();
				}

			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
				doFail();
			}
		});
	}

	void doLastLogin(AccountListItem accountListItem) {
		OnCmdAccptCallback2 aOnCmdAccptCallback2 = new OnCmdAccptCallback2() {

			@Override
			public void onRespJson(RespJson respJson) {
				McLog.m(this, "onRespJson");
				McLog.i("respJson = " + respJson);
				if (respJson.isSuccess()) {
					// With -1, the next doFail computes index 0, so the schedule restarts at one
					// minute.
					currentDelayIndex = -1;
					AppContext.getInstance().setAutoLoginBySystem(true);
					MobclickAgent.onResume(context);
					UmengEvents.onEvent("service_auto_login_success");
					MobclickAgent.onPause(context);

				} else {
					doFail();
				}
			}

			@Override
			public void onException(Exception e) {
				super.onException(e);
				doFail();
			}
		};
		UserModule.getInstance().loginByToken(accountListItem, aOnCmdAccptCallback2, false);

	}

	static void showToast(String info) {
		McToastUtil.show(info);
	}
}
