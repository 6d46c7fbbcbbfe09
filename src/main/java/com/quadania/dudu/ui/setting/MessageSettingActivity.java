/*
 * Shows seven notification checkboxes and keeps each one in step with a boolean in the app's
 * shared preferences. init binds the views, reads each key, falling back to its PreferenceDefault
 * constant, and sets the boxes. Only after that does it attach one shared listener, which writes a
 * toggled box back under the same key. The push key also re-initialises the push manager after it
 * is saved.
 */
package com.quadania.dudu.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.push.DuduPushManager;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class MessageSettingActivity extends DuduActivity {
	
	TitleModule		titleModule;
	
	@ViewInject(R.id.cb_setting_push)
	CheckBox		cbPush;
	@ViewInject(R.id.cb_setting_ring)
	CheckBox		cbRing;
	@ViewInject(R.id.cb_setting_group_ring)
	CheckBox		cbGropuRing;
	@ViewInject(R.id.cb_setting_system_ring)
	CheckBox		cbSystemRing;
	@ViewInject(R.id.cb_setting_vibrator)
	CheckBox		cbVibrator;
	@ViewInject(R.id.cb_setting_group_vibrator)
	CheckBox		cbGroupVibrator;
	@ViewInject(R.id.cb_setting_system_vibrator)
	CheckBox		cbSystemVibrator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_message_setting);
		init();
	}
	
	void init(){
		InjectHelper.init(this, this);
		titleModule = new TitleModule(activity, "消息通知");
		
		// A stored value always wins; the PreferenceDefault constant is used only for a key that
		// has never been written, for example on first launch.
		SharedPreferences sp = DuduSharePreferences.getAppSp();
		cbPush.setChecked(sp.getBoolean("setting_push", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_PUSH));
		
		cbRing.setChecked(sp.getBoolean("setting_ring", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_RING));
		cbGropuRing.setChecked(sp.getBoolean("setting_group_ring", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_GROUP_RING));
		cbVibrator.setChecked(sp.getBoolean("setting_vibrator", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_VIBRATOR));
		cbGroupVibrator.setChecked(sp.getBoolean("setting_group_vibrator", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_GROUP_VIBRATOR));
		cbSystemRing.setChecked(sp.getBoolean("setting_system_ring", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_SYSTEM_RING));
		cbSystemVibrator.setChecked(sp.getBoolean("setting_system_vibrator", 
				DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_SYSTEM_VIBRATOR));
		
		// Listeners are attached only after every box has its loaded state, so the setChecked
		// calls above do not fire writes or a push re-init.
		cbPush.setOnCheckedChangeListener(checklListener);
		cbRing.setOnCheckedChangeListener(checklListener);
		cbGropuRing.setOnCheckedChangeListener(checklListener);
		cbSystemRing.setOnCheckedChangeListener(checklListener);
		cbVibrator.setOnCheckedChangeListener(checklListener);
		cbGroupVibrator.setOnCheckedChangeListener(checklListener);
		cbSystemVibrator.setOnCheckedChangeListener(checklListener);
	}
	
	/**
	 * A single listener serves all seven boxes and picks the key by view id. Each case writes the
	 * same key that init read, and commit saves synchronously, so the value is on disk before the
	 * switch returns. Ids not listed fall to default and write nothing.
	 */
	CompoundButton.OnCheckedChangeListener checklListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_setting_push:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_push", cbPush.isChecked())
					.commit();
				// The push manager is re-initialised only after the new push value has been
				// committed.
				DuduPushManager.getInstance().init();
				break;
			case R.id.cb_setting_ring:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_ring", cbRing.isChecked())
					.commit();
				break;

			case R.id.cb_setting_group_ring:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_group_ring", cbGropuRing.isChecked())
					.commit();
				break;
				
			case R.id.cb_setting_system_ring:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_system_ring", cbSystemRing.isChecked())
					.commit();
				break;
				
			case R.id.cb_setting_vibrator:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_vibrator", cbVibrator.isChecked())
					.commit();
				break;
				
			case R.id.cb_setting_group_vibrator:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_group_vibrator", cbGroupVibrator.isChecked())
					.commit();
				break;
				
			case R.id.cb_setting_system_vibrator:
				DuduSharePreferences.getAppSp().edit()
					.putBoolean("setting_system_vibrator", cbSystemVibrator.isChecked())
					.commit();
				break;

			default:
				break;
			}
		}
	};

}
