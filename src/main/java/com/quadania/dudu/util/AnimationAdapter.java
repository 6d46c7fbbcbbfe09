package com.quadania.dudu.util;

import android.view.animation.Animation;

/**
 * Animation listener with empty methods, so a subclass overrides only what it needs.
 */
public abstract class AnimationAdapter implements Animation.AnimationListener {

	/**
	 * Each method does nothing, so a subclass need not call super.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
