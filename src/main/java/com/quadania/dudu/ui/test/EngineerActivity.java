/*
 * Hosts a two-page ViewPager for engineering screens, with page 0 showing EnginnerFragment1 and
 * page 1 showing EnginnerFragment2. onCreate sets the layout before calling init, because init
 * fills the pager field from that layout and then installs the adapter.
 */
package com.quadania.dudu.ui.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class EngineerActivity extends DuduActivity {

	TitleModule titleModule;
	@ViewInject(R.id.vp)
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_engineer);
		init();

	}

	void init() {
		// Runs after setContentView in onCreate, so the layout's views exist when the annotated
		// pager field is filled in.
		InjectHelper.init(this, this);
		titleModule = new TitleModule(activity, "嘟嘟Enginner UI");
		pager.setAdapter(new FmAdapter(getSupportFragmentManager()));
	}

	class FmAdapter extends FragmentPagerAdapter{

		public FmAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int positon) {
			DuduV4Fragment fm = null;
			switch (positon) {
			case 0:fm=new EnginnerFragment1();break;
			case 1:fm=new EnginnerFragment2();break;
			default:break;
			}
			return fm;
		}

		@Override
		public int getCount() {
			return 2;
		}
		
	}
}
