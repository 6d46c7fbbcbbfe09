package com.quadania.dudu.ui.setting;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Welcome page change: the page leaving to the left fades and shrinks in place while the next one
 * slides in over it.
 */
public class WelcomePageTransformer implements ViewPager.PageTransformer {

	static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		// position is 0 for the centred page, -1 one page width to the left and 1 one to the
		// right.
		int pageWidth = view.getWidth();

		if (position < -1) { // 完全在左边，看不到
			view.setAlpha(0);
		} else if (position <= 0) { // 向左移出的页面
			view.setAlpha(1 + position);
			// Cancels the pager's own slide, so the page stays where it is.
			view.setTranslationX(pageWidth * -position);
			// At position -0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875 and the alpha is 0.5.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else if (position <= 1) { // 从右边移入的页面
			view.setAlpha(1);
			// Undoes what the left branch set, because the same view comes back from the left.
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else { // 完全在右边，看不到
			view.setAlpha(0);
		}
	}
}
