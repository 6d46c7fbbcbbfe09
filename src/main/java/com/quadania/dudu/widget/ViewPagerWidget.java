/*
 * A ViewPager that stops intercepting touch events while a registered callback reports that a
 * child is handling them, so a drag inside such a child is not taken as a page swipe; without a
 * callback it pages as usual.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerWidget extends ViewPager {
    OnChildInterceptTouch onChildInterceptTouch;

    public ViewPagerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerWidget(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback is asked on every intercept call, so a child can claim or release the
        // gesture while it is under way.
        if (this.onChildInterceptTouch != null && onChildInterceptTouch.isIntercept()) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public OnChildInterceptTouch getOnChildInterceptTouch() {
        return onChildInterceptTouch;
    }

    public void setOnChildInterceptTouch(OnChildInterceptTouch onChildInterceptTouch) {
        this.onChildInterceptTouch = onChildInterceptTouch;
    }

    public interface OnChildInterceptTouch {
        boolean isIntercept();
    }
}
