/*
 * Hosts the sign-up flow in one fragment container. On first creation it adds RegisterFragment.
 * After the server accepts the account, that fragment calls gotoRegResult, which swaps in
 * RegisterResultFragment with the account and password as arguments. The title-bar back button
 * finishes with RESULT_CANCELED and gotoRegistSuccess finishes with RESULT_OK, so the launching
 * screen can tell the two outcomes apart.
 */
package com.quadania.dudu.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.util.McViewUtil;

public class RegisterActivity extends DuduActivity {

	static final int CONTAINER_ID = R.id.fragment_container;
	TitleModule titleModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);
		init();
	}

	void init() {
		FragmentManager fm = getSupportFragmentManager();
		// Checking the container first keeps a fragment that the system restored after recreation
		// from being covered by a second RegisterFragment.
		Fragment f = fm.findFragmentById(CONTAINER_ID);
		if (f == null) {
			FragmentTransaction ft = fm.beginTransaction();
			f = new RegisterFragment();
			ft.add(CONTAINER_ID, f);
			// Allowing state loss avoids an exception if this runs after state was saved, at the
			// cost that the add may not survive a restore.
			ft.commitAllowingStateLoss();
		}

		titleModule = new TitleModule(activity, "注册");
		McViewUtil.show(titleModule.btnBack);
		titleModule.setBackClickListener(clickListener);
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == titleModule.btnBack) {
				gotoRegistFail();
			}

		}
	};

	/**
	 * Called by RegisterFragment once registration succeeds. Replace removes the form from the
	 * container, so only the result screen is left in it.
	 */
	public void gotoRegResult(String account, String password) {
		UmengEvents.onEvent("signup_success");
		titleModule = new TitleModule(activity, "注册成功");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle args = new Bundle();
		args.putString(RegisterResultFragment.EXTRA_ACCOUNT, account);
		args.putString(RegisterResultFragment.EXTRA_PASSWORD, password);
		RegisterResultFragment f = new RegisterResultFragment();
		f.setArguments(args);
		ft.replace(CONTAINER_ID, f);
		ft.commitAllowingStateLoss();
	}

	public void gotoRegistSuccess() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	public void gotoRegistFail() {

		setResult(Activity.RESULT_CANCELED);
		finish();
	}
}
