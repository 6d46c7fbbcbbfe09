package com.quadania.dudu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container of a list (the chat list) with a pull-down header: when the list is at its
 * top, dragging down pulls the header into view; released once the header is fully shown, the
 * header stays with a progress indicator and OnHeaderRefreshListener.onHeaderRefresh is called
 * (the chat loads older messages); onHeaderRefreshComplete() hides the header again. The header
 * is built in code and put before the children given in the layout.
 */
public class PullToRefreshWidget2 extends LinearLayout {

	/**
	 * Only equality is ever tested on these values.
	 */
	static final int STATE_PULL_TO_REFRESH = 2;
	static final int STATE_RELEASE_TO_REFRESH = 3;
	static final int STATE_REFRESHING = 4;

	/** the header moves half as far as the finger */
	static final float PULL_RATIO = 0.5f;

	View headerView;
	TextView headerText;
	ProgressBar headerProgress;
	int headerHeight;
	int headerState = STATE_PULL_TO_REFRESH;

	/**
	 * Raw screen y, which does not shift when the header's margin moves the content.
	 */
	int lastY;
	int touchSlop;

	OnHeaderRefreshListener onHeaderRefreshListener;

	public PullToRefreshWidget2(Context context) {
		super(context);
		init();
	}

	public PullToRefreshWidget2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	void init() {
		setOrientation(LinearLayout.VERTICAL);
		// A drag shorter than the touch slop stays with the list as a tap or scroll.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density);

		LinearLayout header = new LinearLayout(getContext());
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		header.setPadding(pad, pad, pad, pad);
		headerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams lpProgress = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpProgress.rightMargin = pad;
		header.addView(headerProgress, lpProgress);
		headerText = new TextView(getContext());
		headerText.setTextColor(Color.GRAY);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		headerView = header;

		// The header's height is known before layout, so it can start hidden above the top edge.
		headerProgress.setVisibility(View.INVISIBLE);
		// The progress bar is measured as INVISIBLE so the height keeps room for it. A GONE child
		// adds nothing, and the header would grow when refreshing shows it.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerProgress.setVisibility(View.GONE);
		headerHeight = headerView.getMeasuredHeight();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				headerHeight);
		// A top margin of minus the height puts the header fully above the top edge. Margin 0
		// shows it fully.
		lp.topMargin = -headerHeight;
		// Index 0 keeps the header before the children the layout adds after the constructor.
		addView(headerView, 0, lp);
		setHeaderState(STATE_PULL_TO_REFRESH);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
	}

	/**
	 * Ends a refresh: the header slides back out of view, ready for the next pull.
	 */
	public void onHeaderRefreshComplete() {
		// Calling this with no refresh running only resets the header.
		setHeaderTopMargin(-headerHeight);
		setHeaderState(STATE_PULL_TO_REFRESH);
	}

	void setHeaderState(int state) {
		headerState = state;
		switch (state) {
		case STATE_PULL_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉加载更多消息");
			break;
		case STATE_RELEASE_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText("松开加载更多消息");
			break;
		case STATE_REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在加载...");
			break;
		}
	}

	int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
		invalidate();
	}

	/**
	 * The list whose top decides whether a drag pulls the header: the first AdapterView child.
	 */
	AdapterView<?> getAdapterView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				return (AdapterView<?>) child;
			}
		}
		return null;
	}

	/**
	 * True when the list shows its first row at the top (or is empty), so a pull reveals the
	 * header instead of scrolling the list.
	 */
	boolean isListAtTop() {
		AdapterView<?> adapterView = getAdapterView();
		if (adapterView == null) {
			// With no AdapterView child, every downward drag pulls the header.
			return true;
		}
		View first = adapterView.getChildAt(0);
		if (first == null) {
			return true;
		}
		// A first row that is partly scrolled off does not count as the top.
		return adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - lastY;
			// Only a downward drag past the slop with the list at its top is taken, and none while
			// refreshing. lastY is reset so the header moves from here, not from the press.
			if (headerState != STATE_REFRESHING && deltaY > touchSlop && isListAtTop()) {
				lastY = y;
				return true;
			}
			break;
		}
		// Everything else stays with the list, so it keeps scrolling and taking taps.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headerState == STATE_REFRESHING) {
			// While refreshing the header stays at 0 and drags here are ignored.
			return false;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE: {
			int deltaY = y - lastY;
			// The header moves half the finger's distance: a 100 px drag down moves it 50 px. It
			// is clamped only at fully hidden, so it can be pulled further down than its own
			// height.
			int topMargin = (int) (getHeaderTopMargin() + deltaY * PULL_RATIO);
			if (topMargin < -headerHeight) {
				topMargin = -headerHeight;
			}
			setHeaderTopMargin(topMargin);
			// Margin 0 or more means the header is fully shown, so releasing now starts a refresh.
			setHeaderState(topMargin >= 0 ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
			lastY = y;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is handled like a release.
			if (getHeaderTopMargin() >= 0) {
				headerRefreshing();
			} else {
				setHeaderTopMargin(-headerHeight);
				setHeaderState(STATE_PULL_TO_REFRESH);
			}
			break;
		}
		// Once the gesture is taken, the rest of it stays here.
		return true;
	}

	void headerRefreshing() {
		// Margin 0 snaps an over-pulled header back to exactly its height.
		setHeaderTopMargin(0);
		setHeaderState(STATE_REFRESHING);
		if (onHeaderRefreshListener != null) {
			// Called on the touch thread after the header shows its loading state. The header
			// stays there and pulls are ignored until onHeaderRefreshComplete is called.
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshWidget2 view);
	}

}
