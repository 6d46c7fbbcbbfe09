/*
 * Lets the user pick one of two top-up routes, fast pay or web pay, and passes the choice on as an
 * integer "PayType" extra (1 or 2). A tap either hands the choice back to the caller with result
 * code 1002, when the launching intent carries "extra" equal to 1, or starts PayDetailActivity
 * with it. Both paths finish this screen.
 */
package com.quadania.dudu.ui.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * 充值途径选择页面
 */

public class PayTypeActivity extends DuduActivity {
	TitleModule titleModule;

	@ViewInject(R.id.fast_pay)
	RelativeLayout fastPayLayout;

	@ViewInject(R.id.web_pay)
	RelativeLayout webPayLayout;
	
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_type);
		init();
	}

	private void init() {
		// Injection has to run before the listeners are set, because fastPayLayout and
		// webPayLayout are only filled in here.
		InjectHelper.init(this, activity);
		titleModule = new TitleModule(activity, "充值");

		fastPayLayout.setOnClickListener(onClickListener);
		webPayLayout.setOnClickListener(onClickListener);
	}

	/**
	 * One listener serves both rows and tells them apart by view id; taps on any other view do
	 * nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.fast_pay) {
				// A missing "extra" reads as 0, so a plain launch falls through to starting
				// PayDetailActivity; only a caller that set 1 gets the result back.
				if(getIntent()!=null&&getIntent().getIntExtra("extra", 0)==1){
					Intent it = new Intent();
					it.putExtra("PayType",1);
					activity.setResult(1002,it);
					activity.finish();
				}else{
					Intent it = new Intent();
					it.setClass(context, PayDetailActivity.class);
					it.putExtra("PayType",1);
					context.startActivity(it);
					activity.finish();
				}
			} else if (v.getId() == R.id.web_pay) {
				if(getIntent()!=null&&getIntent().getIntExtra("extra", 0)==1){
					Intent it = new Intent();
					it.putExtra("PayType",2);
					activity.setResult(1002,it);
					activity.finish();
				}else{
					Intent it = new Intent();
					it.setClass(context, PayDetailActivity.class);
					it.putExtra("PayType",2);
					context.startActivity(it);
					activity.finish();
				}
			}
		}
	};
}
