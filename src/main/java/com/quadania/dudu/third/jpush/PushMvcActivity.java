/*
 * Forwards a push notification to the right screen. For each of three recognised intent actions it
 * reuses the incoming intent, so the extras go along, and points it at the main screen when
 * UIHelper.checkLogin() is true or at the start screen otherwise, then launches it. Any other
 * action launches nothing.
 */
package com.quadania.dudu.third.jpush;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.StartActivity;
import com.quadania.dudu.ui.UIHelper;

public class PushMvcActivity extends DuduActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it  = getIntent();
		String action = it.getAction();
		if ("com.quadania.dudu.action.SINGER_INVITE".equals(action)) {
			if (UIHelper.checkLogin()) {
				it.setComponent(new ComponentName(context, MainActivity.class));
			}else{
				it.setComponent(new ComponentName(context, StartActivity.class));
			}
			startActivity(it);
		}else if ("com.quadania.dudu.action.ALIAS_PUSH".equals(action)) {
			if (UIHelper.checkLogin()) {
				it.setComponent(new ComponentName(context, MainActivity.class));
			}else{
				it.setComponent(new ComponentName(context, StartActivity.class));
			}
			startActivity(it);
		}else if ("com.quadania.dudu.action.GROUP_IM_PUSH".equals(action)) {
			if (UIHelper.checkLogin()) {
				it.setComponent(new ComponentName(context, MainActivity.class));
			}else{
				it.setComponent(new ComponentName(context, StartActivity.class));
			}
			startActivity(it);
		}
		// finish() runs on every path, unknown actions included, so this screen closes right after
		// forwarding.
		finish();
	}

	@Override
	public boolean isUseNetError() {
		return false;
	}
}
