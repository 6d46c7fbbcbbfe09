package com.quadania.dudu.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.quadania.dudu.core.push.DuduPushManager;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Receiver of the push SDK broadcasts: a notification that arrived goes to
 * DuduPushManager.onReceJPush, one the user opened goes to handerJPush. Other actions are only
 * logged.
 */
public class DuduPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// null when the intent has no extras; it is passed on as is.
		Bundle bundle = intent.getExtras();
		McLog.m(this, "onReceive");
		McLog.i("action = " + action);
		// Constant first, so a null action matches nothing instead of throwing.
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			DuduPushManager.getInstance().onReceJPush(bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			DuduPushManager.getInstance().handerJPush(bundle);
		}
	}

}
