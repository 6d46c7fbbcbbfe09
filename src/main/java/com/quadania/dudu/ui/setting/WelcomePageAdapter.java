/*
 * Hands a prebuilt list of views to a ViewPager, using each view as its own page key.
 */
package com.quadania.dudu.ui.setting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of views (the welcome pages); each page is its own view.
 */
public class WelcomePageAdapter extends PagerAdapter {

	List<View> views;

	public WelcomePageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity compare works because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// The list holds every view, so a destroyed page comes back later as the same view.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
