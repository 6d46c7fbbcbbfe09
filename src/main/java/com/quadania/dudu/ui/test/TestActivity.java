/*
 * Test screen that starts push-related flows by hand. Opening it at once launches PushMvcActivity
 * with a fixed action and fixed channel and singer ids. The button sends a broadcast to
 * DuduPushReceiver shaped like a notification-opened event.
 */
package com.quadania.dudu.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.core.receiver.DuduPushReceiver;
import com.quadania.dudu.third.jpush.PushMvcActivity;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class TestActivity extends DuduActivity {

	@ViewInject(R.id.button1)
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_test);
		InjectHelper.init(this, this);
		
		Context context=AppContext.getInstance();
		Intent intent = new Intent(context,
				PushMvcActivity.class);
		intent.setAction("com.quadania.dudu.action.SINGER_INVITE");
		// The activity is started from the application context rather than from an Activity, which
		// Android allows only with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("channel_id", 2001246);
		intent.putExtra("singer_id", 405111);
		context.startActivity(intent);
	}

	@OnClick(R.id.button1)
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This explicit intent targets DuduPushReceiver with the notification-opened action.
			// Its extras carry a JSON payload under EXTRA_EXTRA plus a title and an alert, so the
			// receiver can be exercised without a real push.
			Intent it = new Intent(context,DuduPushReceiver.class);
			it.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
			String json = "{\"MessageType\":\"101\",\"MessageContent\":{\"SingerId\":\"111\",\"ChannelId\":\"2001294\",\"ChannelShowId\":\"567\"}}";
			it.putExtra(JPushInterface.EXTRA_EXTRA, json);
			it.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "title");
			it.putExtra(JPushInterface.EXTRA_ALERT,"content"); 
			sendBroadcast(it);
			
		}
	};

}
