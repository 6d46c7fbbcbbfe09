/*
 * Hosts the reward screen and shows a timed banner when a reward fragment reports a prize. The
 * banner wraps the reward text between fixed opening and closing phrases. Its background depends
 * on whether the text contains "鲜花". A shared Timer hides the banner after the requested duration.
 */
package com.quadania.dudu.ui.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class RewardActivity extends DuduActivity implements RewardFragment.OnShowTipListener {
	/**
	 * Created in onCreate, so showTip must not be called before then.
	 */
	Timer timer;
	
	private final String TOAST_TIP_START = "恭喜你获得"; 
	private final String TOAST_TIP_END = "，进入下一关";
	
	@ViewInject(R.id.show_tip)
	TextView tvShowTip;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reward);
		InjectHelper.init(this, activity);
		timer = new Timer();
	}
	
	@Override
	public void showTip(String text, long duration) {
		// Only text containing "鲜花" gets the flower background; any other text gets the other one.
		if(text.contains("鲜花")) {
			tvShowTip.setBackgroundResource(R.drawable.reward_flower_tip);
		} else{
			tvShowTip.setBackgroundResource(R.drawable.reward_dubi_tip);
		}
		tvShowTip.setText(TOAST_TIP_START + text + TOAST_TIP_END);
		tvShowTip.setVisibility(View.VISIBLE);
		
		// Each call schedules its own hide task after duration milliseconds, on the Timer's
		// thread.
		timer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				// Visibility changes must happen on the UI thread, so the hide is posted there.
				RewardActivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tvShowTip.setVisibility(View.INVISIBLE);
					}
				});
				
			}
		}, duration);
	}
}
