package com.quadania.dudu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Row of a ListViewCompat that slides sideways: its children lie side by side, the first one
 * filling the row and the last one (the hidden menu, e.g. a delete button) beyond its right edge.
 * Dragging left reveals the last child; on release the row settles open when dragged past half
 * the menu's width, closed otherwise. shrink() slides it closed again.
 */
public class SlideView extends LinearLayout {

	static final int TAN = 2;
	static final int DURATION = 200;

	Scroller scroller;
	int lastX;
	int lastY;

	public SlideView(Context context) {
		super(context);
		init();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		scroller = new Scroller(getContext());
	}

	/**
	 * Width of the hidden menu: the last child, when there is more than one.
	 */
	int getHolderWidth() {
		if (getChildCount() < 2) {
			return 0;
		}
		return getChildAt(getChildCount() - 1).getWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The first child fills the row; each following child is placed right after it, outside
		// the visible width, where scrolling brings it in.
		int height = b - t;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			android.view.View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = i == 0 ? (r - l) : child.getMeasuredWidth();
			child.layout(left, 0, left + w, height);
			left += w;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu children keep their own width instead of sharing what the first one leaves.
		int height = getMeasuredHeight();
		for (int i = 1; i < getChildCount(); i++) {
			android.view.View child = getChildAt(i);
			int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					child.getLayoutParams().width);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * Fed every touch event of the list while this row is under the finger.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int deltaX = x - lastX;
			int deltaY = y - lastY;
			// Only a mainly horizontal move slides the row; a vertical one is the list's scroll.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			int newScrollX = scrollX - deltaX;
			if (newScrollX < 0) {
				newScrollX = 0;
			} else if (newScrollX > getHolderWidth()) {
				newScrollX = getHolderWidth();
			}
			scrollTo(newScrollX, 0);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int holderWidth = getHolderWidth();
			int newScrollX = 0;
			if (holderWidth > 0 && scrollX > holderWidth * 0.5) {
				newScrollX = holderWidth;
			}
			smoothScrollTo(newScrollX);
			break;
		}
		default:
			break;
		}
		lastX = x;
		lastY = y;
	}

	/**
	 * Slides the row closed.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		scroller.startScroll(scrollX, 0, delta, 0, DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

}
