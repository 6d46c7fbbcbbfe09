/*
 * Pages sideways between full-width children laid out in a row, following the finger while
 * dragging and snapping to a whole screen on release. onInterceptTouchEvent takes over a gesture
 * once it turns clearly horizontal, and onTouchEvent then scrolls by finger movement and feeds a
 * VelocityTracker. On release, snaptoScreen picks the neighbouring or nearest screen and starts a
 * Scroller animation that computeScroll advances frame by frame. Each snap updates currentScreen
 * and notifies OnViewChangeListener, and each offset change notifies OnScrollListener.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import org.talmerio.mycommons.android.log.McLog;

public class DuduScrollWidget extends ViewGroup {

	public DuduScrollWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DuduScrollWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DuduScrollWidget(Context context) {
		super(context);
	}

	VelocityTracker velocityTracker;
	/**
	 * Replaced in onFinishInflate, which is also the only place mTouchSlop is read from
	 * ViewConfiguration, so the slop stays 0 for a widget built in code.
	 */
	Scroller scroller = new Scroller(getContext());

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		scroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Places children left to right at the top, each at its measured size, ignoring the given
	 * bounds; three children 480 wide sit at x 0, 480 and 960, which the page maths in
	 * snaptoScreen rely on.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startleft = 0;
		int childcount = getChildCount();

		for (int i = 0; i < childcount; i++) {
			View childview = getChildAt(i);
			int childviewwidth = childview.getMeasuredWidth();
			int childviewheight = childview.getMeasuredHeight();

			childview.layout(startleft, 0, startleft + childviewwidth, childviewheight);

			startleft += childviewwidth;// 每次都向右移动一个childviewwidth
		}

	}

	/**
	 * Each child gets the parent's own specs, so under an exact width every child is as wide as
	 * this view, one child per screen.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);// 先执行onMeasure，传递widthMeasureSpec、heightMeasureSpec测量模式值。
		// 再测量每个子视图
		int childViewCount = getChildCount();

		for (int i = 0; i < childViewCount; i++) {
			View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	int currentScreen = 0;

	/**
	 * Rounds the offset to the nearest page: with width 480, scrollX 700 gives (700 + 240) / 480 =
	 * 1 and scrollX 730 gives 2.
	 */
	public void snaptoScreen() {
		int width = getWidth();
		int page = (getScrollX() + width / 2) / width;
		snaptoScreen(page);
	}

	/**
	 * Clamps to the child range and only animates and notifies when not already there; duration is
	 * the distance in pixels capped at MAX_SCROLL_TIME, so dx -300 takes 300 ms and dx 960 takes
	 * 400 ms.
	 */
	public void snaptoScreen(int page) {
		int target = Math.max(0, Math.min(page, getChildCount() - 1));

		if (getScrollX() != (target * getWidth())) {

			int dx = (target * getWidth() - getScrollX());
			int duration = Math.abs(dx) <= MAX_SCROLL_TIME ? Math.abs(dx) : MAX_SCROLL_TIME;
			scroller.startScroll(getScrollX(), 0, dx, 0, duration);
			currentScreen = target;
			invalidate();

			if (onViewChangeListener != null) {
				onViewChangeListener.onChange(currentScreen);
			}
		}
	}

	/**
	 * While the Scroller runs, each draw pass jumps to its current position and requests another
	 * frame until the animation ends.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	};

	OnViewChangeListener onViewChangeListener;

	public static interface OnViewChangeListener {

		public void onChange(int position);

	}

	public OnViewChangeListener getOnViewChangeListener() {
		return onViewChangeListener;
	}

	public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
		this.onViewChangeListener = onViewChangeListener;
	}

	OnScrollListener onScrollListener;

	public static interface OnScrollListener {
		public void onScrollChanged();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged();
		}
	}

	public OnScrollListener getOnScrollListener() {
		return onScrollListener;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	int mTouchSlop;
	boolean isHorizontal = false;
	float startx, currentx;
	float starty, currenty;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	void log(String msg) {
		McLog.i(msg);
	}

	/**
	 * Returns true, taking the gesture from children, once the finger has moved from its down
	 * point beyond the touch slop and further sideways than vertically; ACTION_DOWN also seeds
	 * lastx and the velocity tracker for onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		log("onInterceptTouchEvent");
		currentx = ev.getX();
		currenty = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			log("ACTION_DOWN");
			startx = currentx;
			starty = currenty;
			lastx = startx;
			isHorizontal = false;

			addMovement(ev);

			break;

		case MotionEvent.ACTION_MOVE:
			log("ACTION_MOVE");
			int dx = (int) Math.abs(startx - currentx);
			int dy = (int) Math.abs(starty - currenty);
			log("dx = " + dx + " dy = " + dy + " ScaledTouchSlop =" + mTouchSlop);

			// intercept once the gesture is clearly horizontal
			if (dx > mTouchSlop && dx > dy) {
				isHorizontal = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			log("ACTION_CANCEL");
		// ACTION_CANCEL falls through to the same reset.
		case MotionEvent.ACTION_UP:
			log("ACTION_UP");
			isHorizontal = false;
			currentx = currenty = 0;
			break;

		}

		return isHorizontal;
	}

	static final int SNAP_VELOCITY = 600;
	static final int MAX_SCROLL_TIME = 400;
	float lastx = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		log("onTouchEvent");
		float currentx = event.getX();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			log("ACTION_DOWN");
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastx = currentx;
			break;
		case MotionEvent.ACTION_MOVE:
			log("ACTION_MOVE");
			// Positive when the finger moves left, which scrolls toward the next screen.
			int dx = (int) (lastx - currentx);
			canMove(dx);
			addMovement(event);
			lastx = currentx;

			// damp the drag past the first or last screen
			if ((currentScreen == getChildCount() - 1) && dx > 0 || (currentScreen == 0) && dx < 0) {
				// A 30 px drag past the end moves only 10 px.
				dx = dx / 3;
			}
			scrollBy(dx, 0);

			break;

		case MotionEvent.ACTION_CANCEL:
			log("ACTION_CANCEL");
		case MotionEvent.ACTION_UP:
			log("ACTION_UP");
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000);
			// Pixels per second; a rightward flick faster than 600 goes back a screen, a leftward
			// one forward, otherwise the nearest screen wins.
			int velocity = (int) velocityTracker.getXVelocity();
			if (velocity > SNAP_VELOCITY && currentScreen > 0) {
				snaptoScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snaptoScreen(currentScreen + 1);
			} else {
				snaptoScreen();
			}
			// Releases the tracker; addMovement obtains a new one on the next gesture.
			recycleMovement();

			isHorizontal = false;
			this.currentx = currenty = 0;
			break;
		}
		return true;
	}

	void addMovement(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	void recycleMovement() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * False when dragging left at or before the first screen or right at or past the last.
	 */
	boolean canMove(int delta) {
		if (getScrollX() <= 0 && delta < 0) {
			return false;
		}

		if (getScrollX() >= ((getChildCount() - 1) * getWidth()) && delta > 0) {
			return false;
		}

		return true;
	}

}
