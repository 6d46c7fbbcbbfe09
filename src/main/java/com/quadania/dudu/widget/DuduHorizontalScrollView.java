/*
 * Extends the platform horizontal scroller so that each scroll-position change, after the
 * superclass handles it, is also passed with its new and old offsets to a replaceable
 * OnDuduScrollChanged callback. The view starts with a callback that does nothing, so scrolling
 * before setOnDuduScrollChanged is called has no effect beyond the normal scroll.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class DuduHorizontalScrollView extends HorizontalScrollView {

	public DuduHorizontalScrollView(Context context) {
		super(context);
	}

	public DuduHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DuduHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	OnDuduScrollChanged onDuduScrollChanged = new OnDuduScrollChanged() {
		public void onScrollChanged(int l, int t, int oldl, int oldt) {

		}
	};

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after super, so the callback sees the offsets the base class has already applied.
		onDuduScrollChanged.onScrollChanged(l, t, oldl, oldt);
	}

	public OnDuduScrollChanged getOnDuduScrollChanged() {
		return onDuduScrollChanged;
	}

	public void setOnDuduScrollChanged(OnDuduScrollChanged onDuduScrollChanged) {
		this.onDuduScrollChanged = onDuduScrollChanged;
	}

	public interface OnDuduScrollChanged {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
