/*
 * Runs as an Android service that reacts when the account is signed out elsewhere or removed from
 * a channel. onCreate starts the network manager, registers a phone-state receiver, hooks two
 * inner dispatchers into the user and channel-inner dispatchers, and starts a watch thread;
 * onDestroy undoes each of these. On a channel kick the service opens MainActivity with a message.
 * On a PC or mobile kick it exits the app if the login was automatic by the system, and otherwise
 * opens MainActivity with an action naming the kick.
 */
package com.quadania.dudu.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.resp.inner.RecvKickUserOutSubChannelRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvKickUserOutWithTimeRespObj;
import com.quadania.dudu.bean.json.resp.user.RecvClientSleepOrActivateRespObj;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.ChannelInnerJsonDispatch;
import com.quadania.dudu.core.manager.DuduNetMangager;
import com.quadania.dudu.core.receiver.DuduTelephonReceiver;
import com.quadania.dudu.core.thread.WatchAppThread;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.widget.dialog.OneButtonDialog;

import org.talmerio.mycommons.android.log.McLog;

public class DuduService extends Service {
	Handler handler = new Handler();
	/**
	 * Holds the service itself, used to build intents and start activities from outside an
	 * activity.
	 */
	private Context context;
	private DuduNetMangager netMangager;
	private DuduTelephonReceiver telephonReceiver;
	private WatchAppThread watchAppThread;

	@Override
	public void onCreate() {
		super.onCreate();
		McLog.md(this, "onCreate");

		context = this;
		netMangager = DuduNetMangager.getInstance();
		netMangager.init();

		// 添加来电广播
		telephonReceiver = new DuduTelephonReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PHONE_STATE");
		// Integer.MAX_VALUE places this receiver ahead of others whenever the broadcast is
		// delivered in priority order.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(telephonReceiver, intentFilter);

		// clientCmds and innerCmds are field initializers, so they are already filled when
		// onCreate runs even though they are declared further down. onDestroy removes the
		// dispatchers by the same arrays, so registration and removal must keep using these
		// fields.
		UserModule.getInstance().getUserJsonDispatch()
				.addDispatch(new ClientADispatch(), clientCmds);
		ChannelInnerJsonDispatch.getInstance().addDispatch(
				new MyChannelInnerDispatch(), innerCmds);

		watchAppThread = new WatchAppThread(context);
		watchAppThread.startWatch();
	}

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: throw null raises a NullPointerException for any bind attempt.
        throw null;
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		McLog.md(this, "onStartCommand");

		handleIntent(intent);

		// On current API levels the base implementation returns a sticky mode, so after the
		// process is killed the system may recreate the service and pass a null intent, the case
		// that handleIntent logs.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		McLog.md(this, "onDestroy");

		// Mirrors onCreate step by step, so each resource started there is released here.
		netMangager.unInit();
		unregisterReceiver(telephonReceiver);
		UserModule.getInstance().getUserJsonDispatch()
				.removeDispatch(clientCmds);
		ChannelInnerJsonDispatch.getInstance().removeDispatch(innerCmds);
		watchAppThread.stopWatch();

		super.onDestroy();
	}

	void handleIntent(Intent intent) {
		// A null intent means the system restarted the service; otherwise only the action is
		// logged, and no action triggers any work.
		if (intent == null) {
			McLog.w("dudu service is restart by system.");
		} else {
			String action = intent.getAction();
			McLog.i("action = " + action);
		}
	}

	// 被踢出频道，进入 MainActivity
	void doChannelCicked(String msg) {
		// FLAG_ACTIVITY_NEW_TASK is required because the context is a service, not an activity;
		// the message travels in the "text" extra.
		Intent enterChannelListIntent = new Intent(context, MainActivity.class);
		enterChannelListIntent
				.setAction("com.quadania.dudu.action.CHANNEL_KICK");
		enterChannelListIntent.putExtra("text", msg);
		enterChannelListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(enterChannelListIntent);
	}

	// 被PC踢出，进入 MainActivity
	void doPcKicked(RespJson respJson) {
        // On system auto-login the app exits and no screen opens. Otherwise the response is parsed
        // into RecvClientSleepOrActivateRespObj and passed with the PC_KICK action under
        // "client_sleep_or_activate".
        if(AppContext.getInstance().isAutoLoginBySystem()){
            McLog.w("dudu is login in pc,but we are system auto login,so exit app.");
            AppContext.getInstance().exitApp();
        }else{
            RecvClientSleepOrActivateRespObj jsonObj = DuduJsonUtils.respJson2JsonObj(
                    respJson, RecvClientSleepOrActivateRespObj.class);
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction("com.quadania.dudu.action.PC_KICK");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("client_sleep_or_activate", jsonObj);
            context.startActivity(intent);
        }
	}

	// 被Mobile踢出，进入 MainActivity
	void doMobileKicked() {
        // Same auto-login check as doPcKicked, but this path sends only the MOBILE_KICK action,
        // with no extras.
        if(AppContext.getInstance().isAutoLoginBySystem()){
            McLog.w("dudu is login in other mobile,but we are system auto login,so exit app.");
            AppContext.getInstance().exitApp();
        }else{
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction("com.quadania.dudu.action.MOBILE_KICK");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
	}

	/** 注册被踢下线相关的返回 **/
	private int[] clientCmds = { Cmds.IUserMinorCmds.ToUI_RecvClientSleepOrActivate,
			Cmds.IUserMinorCmds.ToUI_RecvKicked };

	/**
	 * Handles the two user-area codes in clientCmds; any other minor code matches no case and is
	 * only logged.
	 */
	class ClientADispatch extends ADispatch {
		@Override
		public void onNextRespJson(final int majorCmd, final int minorCmd,
				final RespJson respJson) {
			McLog.m(this, "onNextRespJson");
			McLog.i("respJson = " + respJson);

			switch (minorCmd) {
			case Cmds.IUserMinorCmds.ToUI_RecvClientSleepOrActivate:
				doPcKicked(respJson);
				break;
			case Cmds.IUserMinorCmds.ToUI_RecvKicked:
				doMobileKicked();
				break;
			}
		}
	}

	/** 注册频道相关返回 **/
	private int[] innerCmds = { Cmds.IChannelInnerMinorCmds.ToUI_RecvKickUserOutWithTime,
			Cmds.IChannelInnerMinorCmds.ToUI_RecvKickUserOutSubChannel,
			Cmds.IChannelInnerMinorCmds.ToUI_RecvAddUserToBlackIDList,
			Cmds.IChannelInnerMinorCmds.ToUI_RecvAddUserToBlackIPListWithTime,
			Cmds.IChannelInnerMinorCmds.ToUI_RecvLeaveChannleByOtherClient };

	/**
	 * Implements IChannelInnerMinorCmds so the case labels can use the constant names unqualified.
	 */
	class MyChannelInnerDispatch extends ADispatch implements
			Cmds.IChannelInnerMinorCmds {
		OneButtonDialog kickedDialog;

		@Override
		public void onNextRespJson(final int majorCmd, final int minorCmd,
				final RespJson respJson) {
			McLog.m(this, "onNextRespJson");
			McLog.i("respJson = " + respJson);

			switch (minorCmd) {
			case ToUI_RecvKickUserOutSubChannel:
				RecvKickUserOutSubChannelRespObj recvKickUserOutSubChannelRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvKickUserOutSubChannelRespObj.class);
				// The reason field from the response is appended to the message as is.
				doChannelCicked("您你被踢出了子频道，原因是"
						+ recvKickUserOutSubChannelRespObj.reason + ".");
				break;
			case ToUI_RecvKickUserOutWithTime:
				RecvKickUserOutWithTimeRespObj recvKickUserOutWithTimeRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvKickUserOutWithTimeRespObj.class);
				// A validSeconds of 0 gets the message with no time; any other value is shown, so
				// 300 yields a notice that the channel cannot be entered for 300 seconds.
				if (recvKickUserOutWithTimeRespObj.validSeconds != 0) {
					doChannelCicked("您被踢出了频道，"
							+ recvKickUserOutWithTimeRespObj.validSeconds
							+ "秒内无法进入频道.");
				} else {
					doChannelCicked("您被踢出了频道，无法进入频道.");
				}
				break;
			case ToUI_RecvAddUserToBlackIDList:
				// ID and IP bans parse no payload and show fixed messages.
				doChannelCicked("您的ID被封，不能进入此频道.");
				break;
			case ToUI_RecvAddUserToBlackIPListWithTime:
				doChannelCicked("您的IP被封，不能进入此频道.");
				break;
			case ToUI_RecvLeaveChannleByOtherClient:
				// Leaving because another client entered the channel takes the mobile-kick path:
				// the app exits on auto-login, and otherwise the MOBILE_KICK screen opens.
				doMobileKicked();
				break;
			}
		}
	}
}
