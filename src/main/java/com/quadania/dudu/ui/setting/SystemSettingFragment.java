/*
 * Shows two check boxes whose checked state mirrors two boolean entries in the app-wide shared
 * preferences. init injects the views, builds the title bar and loads each saved value, falling
 * back to a PreferenceDefault constant when the key is absent. Only after that does it attach one
 * shared listener, which writes a box's new state back under the same key each time the user
 * toggles it.
 */
package com.quadania.dudu.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quadania.dudu.R;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class SystemSettingFragment extends DuduCommonFragmentActivity.DuduCommonFragment {

	TitleModule titleModule;
	@ViewInject(R.id.cb_system_setting_load_photo)
	CheckBox cbSystemSetting23gLoadPhoto;
	@ViewInject(R.id.cb_system_setting_recv_msg)
	CheckBox cbSystemSettingExitAppRecvMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_system_setting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "系统设置");
		// Back sets RESULT_CANCELED before leaving. The caller gets no OK result from this screen,
		// while toggles have already been committed as they happened.
		titleModule.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.setResult(DuduCommonFragmentActivity.RESULT_CANCELED);
				activity.onBackPressed();

			}
		});
		SharedPreferences sp = DuduSharePreferences.getAppSp();
		// Both saved values are restored before any listener is attached, so these setChecked
		// calls do not fire onCheckedChanged and rewrite the same keys.
		cbSystemSetting23gLoadPhoto.setChecked(sp.getBoolean(
				"system_setting_23g_not_load_image",
				DuduSharePreferences.PreferenceDefault.DEFAULT_SYSTEM_SETTING_23G_NOT_LOAD_IMAGE));

		cbSystemSettingExitAppRecvMsg
				.setChecked(sp
						.getBoolean(
								"system_setting_exit_app_recv_msg",
								DuduSharePreferences.PreferenceDefault.DEFAULT_SYSTEM_SETTING_EXIT_APP_RECV_IMAGE));

		// 监听
		cbSystemSetting23gLoadPhoto.setOnCheckedChangeListener(checklListener);
		cbSystemSettingExitAppRecvMsg
				.setOnCheckedChangeListener(checklListener);
	}

	/**
	 * One listener serves both boxes and tells them apart by view id. It reads isChecked() from
	 * the injected field rather than the isChecked argument, and for the box that fired these hold
	 * the same value. commit() writes synchronously on the UI thread, and its boolean result is
	 * ignored.
	 */
	CompoundButton.OnCheckedChangeListener checklListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// An id other than the two boxes matches no case, so nothing is stored.
			switch (buttonView.getId()) {
			case R.id.cb_system_setting_load_photo:
				DuduSharePreferences.getAppSp()
						.edit()
						.putBoolean(
								"system_setting_23g_not_load_image",
								cbSystemSetting23gLoadPhoto.isChecked()).commit();
				break;
			case R.id.cb_system_setting_recv_msg:
				DuduSharePreferences.getAppSp()
						.edit()
						.putBoolean(
								"system_setting_exit_app_recv_msg",
								cbSystemSettingExitAppRecvMsg.isChecked())
						.commit();
				break;

			}
		}
	};

}
