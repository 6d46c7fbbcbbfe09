/*
 * Handles an alias push by posting, through AppContext, a task that opens PushMvcActivity with the
 * ALIAS_PUSH action. The payload is never read, and the notification callback does nothing.
 */
package com.quadania.dudu.core.push.process;

import android.content.Context;
import android.content.Intent;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.push.IPushProcess;
import com.quadania.dudu.core.push.PushRespWrap;
import com.quadania.dudu.core.push.content.SingerInvitePushContent;
import com.quadania.dudu.third.jpush.PushMvcActivity;

/**
 * alias push
 * 
 */
public class AliasPushProcess implements IPushProcess<SingerInvitePushContent> {

	@Override
	public void process(PushRespWrap resp, final SingerInvitePushContent push) {
		AppContext.getInstance().post(new Runnable() {

			@Override
			public void run() {
				final Context context = AppContext.getInstance();
				Intent intent = new Intent(context, PushMvcActivity.class);
				intent.setAction("com.quadania.dudu.action.ALIAS_PUSH");
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
				// application context rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * Left empty, so receiving this notification triggers no extra work.
	 */
	@Override
	public void onReceiverNotification(PushRespWrap resp, SingerInvitePushContent push) {
	}

}
