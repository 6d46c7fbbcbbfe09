/*
 * Handles a group IM push the same way as the alias handler: it posts a task through AppContext
 * that opens PushMvcActivity with the GROUP_IM_PUSH action. The payload is not used, and the
 * notification callback is empty.
 */
package com.quadania.dudu.core.push.process;

import android.content.Context;
import android.content.Intent;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.push.IPushProcess;
import com.quadania.dudu.core.push.PushRespWrap;
import com.quadania.dudu.core.push.content.SingerInvitePushContent;
import com.quadania.dudu.third.jpush.PushMvcActivity;

public class GroupImPushProcess implements IPushProcess<SingerInvitePushContent> {

	@Override
	public void process(PushRespWrap resp, final SingerInvitePushContent push) {
		AppContext.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				final Context context = AppContext.getInstance();
				Intent intent = new Intent(context, PushMvcActivity.class);
				// Only the action differs from the alias handler; no extras are added, so none of
				// the payload fields reach the activity.
				intent.setAction("com.quadania.dudu.action.GROUP_IM_PUSH");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * Deliberately empty: this push type does nothing when its notification arrives.
	 */
	@Override
	public void onReceiverNotification(PushRespWrap resp, SingerInvitePushContent push) {
	}
}
