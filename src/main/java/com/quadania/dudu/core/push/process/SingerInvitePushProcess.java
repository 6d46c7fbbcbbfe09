/*
 * Routes a singer invite push in two steps. process posts a task through AppContext that opens
 * PushMvcActivity with the SINGER_INVITE action and carries the invited channel and singer ids as
 * extras. onReceiverNotification removes the shown notification when ChannelInnerModule reports
 * the user is already in that channel.
 */
package com.quadania.dudu.core.push.process;

import android.content.Context;
import android.content.Intent;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.core.push.IPushProcess;
import com.quadania.dudu.core.push.PushRespWrap;
import com.quadania.dudu.core.push.content.SingerInvitePushContent;
import com.quadania.dudu.third.jpush.PushMvcActivity;
import com.quadania.dudu.ui.module.ChannelInnerModule;

public class SingerInvitePushProcess implements IPushProcess<SingerInvitePushContent> {

	@Override
	public void process(PushRespWrap resp, final SingerInvitePushContent push) {
		AppContext.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				final Context context = AppContext.getInstance();
				Intent intent = new Intent(context, PushMvcActivity.class);
				intent.setAction("com.quadania.dudu.action.SINGER_INVITE");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// push is final so the posted runnable can read it later; both ids are int fields,
				// so a key missing from the JSON arrives here as 0.
				intent.putExtra("channel_id", push.channelId);
				intent.putExtra("singer_id", push.singerId);
				context.startActivity(intent);
			}
		});

	}

	@Override
	public void onReceiverNotification(PushRespWrap resp, SingerInvitePushContent push) {
		// already in the invited channel: drop the notification
		if(ChannelInnerModule.getInstance().getCurrentChannelId() == push.channelId)
		{
			// resp.notifactionId names the notification to cancel; when the channel ids differ,
			// the notification stays visible.
			DuduNotificationManager.getInstance().cancelById(resp.notifactionId);
		}
	}
}
