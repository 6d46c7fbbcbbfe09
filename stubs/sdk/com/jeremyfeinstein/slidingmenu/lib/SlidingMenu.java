/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (no usable jar
 * is served here). It is a working two-pane view: the menu ("behind") lies under the content ("above"),
 * and opening slides the content to the right to show the menu, by code (toggle/showContent) or by a
 * horizontal drag. It keeps the library's calls that the app makes: left mode, touch mode, behind offset,
 * fade, attach to an activity's content, ignored views, sliding enabled, and the OnOpenListener /
 * OnClosedListener callbacks. The library's XML attributes, right and secondary menus, window sliding,
 * shadow and selector are not kept.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends RelativeLayout {

    /** The menu lies at the left; the content slides right to show it. */
    public static final int LEFT = 0;
    /** attachToActivity: only the activity's content view slides. */
    public static final int SLIDING_CONTENT = 1;

    /** A drag may open the menu only when it starts at the edge of the content (the default). */
    static final int TOUCHMODE_MARGIN = 0;
    /** A drag may open the menu from anywhere on the content. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    /** Called when the menu starts to open. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu has closed (the content covers the menu again). */
    public interface OnClosedListener {
        void onClosed();
    }

    static final int MARGIN_DP = 48;
    static final int MAX_SETTLE_DURATION = 300;
    static final int MIN_FLING_VELOCITY_DP = 400;

    final FrameLayout mViewBehind;
    final FrameLayout mViewAbove;

    int mTouchModeAbove = TOUCHMODE_MARGIN;
    int mBehindOffset = -1;
    boolean mSlidingEnabled = true;
    final List<View> mIgnoredViews = new ArrayList<View>();

    float mFadeDegree;
    final Paint mFadePaint = new Paint();

    OnOpenListener mOpenListener;
    OnClosedListener mClosedListener;

    /** 0 = content covers the menu, 1 = menu fully shown. */
    float mPercentOpen;
    boolean mMenuShowing;
    /** Set when the menu was shown and has not yet been reported closed. */
    boolean mClosedPending;
    ValueAnimator mAnimator;

    final int mTouchSlop;
    final int mMarginWidth;
    final int mMinFlingVelocity;
    VelocityTracker mVelocityTracker;
    float mDownX;
    float mDownY;
    float mDownPercent;
    boolean mIsBeingDragged;
    boolean mIsUnableToDrag;
    boolean mTapOnContent;

    public SlidingMenu(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (MARGIN_DP * density + 0.5f);
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * density + 0.5f);
        mViewBehind = new FrameLayout(context);
        mViewAbove = new FrameLayout(context);
        addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewBehind.setVisibility(View.INVISIBLE);
        setWillNotDraw(false);
    }

    /**
     * Puts this menu into the activity's window, taking the activity's current content (set with
     * setContentView before) as the content pane.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // SLIDING_WINDOW throws here, unlike the library, which takes it to slide the whole
        // window.
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("Only SLIDING_CONTENT is kept in this stand-in");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        // The content gets the window background so the menu does not show through it.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        if (content == null) {
            throw new IllegalStateException("The activity has no content to attach the SlidingMenu to");
        }
        if (content.getBackground() == null && background != 0) {
            content.setBackgroundResource(background);
        }
        parent.removeView(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    /**
     * This is package-private here. The library offers a public setContent.
     */
    void setContent(View view) {
        mViewAbove.removeAllViews();
        mViewAbove.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showContent(false);
    }

    public void setMenu(View view) {
        mViewBehind.removeAllViews();
        mViewBehind.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        // RIGHT and LEFT_RIGHT throw here, unlike the library, which takes them.
        if (mode != LEFT) {
            throw new IllegalArgumentException("Only LEFT is kept in this stand-in");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        // TOUCHMODE_NONE throws here too, unlike the library, which takes it.
        if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN.");
        }
        mTouchModeAbove = touchMode;
    }

    /** How much of the content stays visible when the menu is shown, in pixels. */
    public void setBehindOffset(int px) {
        mBehindOffset = px;
        requestLayout();
    }

    /** How dark the menu is while covered, 0 (not at all) to 1 (black). */
    public void setFadeDegree(float degree) {
        if (degree > 1.0f || degree < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        mFadeDegree = degree;
        invalidate();
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    /** Drags that start on this view are left to it and never move the menu. */
    public void addIgnoredView(View view) {
        if (!mIgnoredViews.contains(view)) {
            mIgnoredViews.add(view);
        }
    }

    public void removeIgnoredView(View view) {
        mIgnoredViews.remove(view);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /** Opens the menu, the open listener first. */
    void showMenu(float velocity) {
        if (mMenuShowing) {
            return;
        }
        mMenuShowing = true;
        mClosedPending = true;
        mViewBehind.setVisibility(View.VISIBLE);
        if (mOpenListener != null) {
            mOpenListener.onOpen();
        }
        settleTo(1f, true, velocity);
    }

    public void showContent() {
        showContent(true);
    }

    /**
     * This is package-private here, unlike the library's public showContent(boolean).
     */
    void showContent(boolean animate) {
        if (!mMenuShowing) {
            if (mPercentOpen != 0f) {
                settleTo(0f, animate, 0);
            }
            return;
        }
        mMenuShowing = false;
        settleTo(0f, animate, 0);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent(true);
        } else {
            showMenu(0);
        }
    }

    int getBehindWidth() {
        return behindWidthFor(getWidth());
    }

    int behindWidthFor(int width) {
        return mBehindOffset >= 0 ? Math.max(0, width - mBehindOffset) : width;
    }

    void setPercentOpen(float percent) {
        mPercentOpen = Math.max(0f, Math.min(1f, percent));
        mViewAbove.setTranslationX(mPercentOpen * getBehindWidth());
        invalidate();
    }

    /**
     * Moves the content to the given openness; when it comes to rest closed the menu is hidden and,
     * if it had been shown, the closed listener is called.
     */
    void settleTo(final float target, boolean animate, float velocity) {
        if (mAnimator != null) {
            ValueAnimator old = mAnimator;
            mAnimator = null;
            old.cancel();
        }
        if (!animate || getWidth() == 0 || mPercentOpen == target) {
            setPercentOpen(target);
            onSettled(target);
            return;
        }
        float distance = Math.abs(target - mPercentOpen);
        int duration = (int) (MAX_SETTLE_DURATION * distance);
        if (Math.abs(velocity) > 0) {
            duration = Math.min(duration, (int) (1000 * distance * getBehindWidth() / Math.abs(velocity)) + 50);
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(mPercentOpen, target);
        animator.setDuration(Math.max(duration, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimator == animation) {
                    setPercentOpen((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run (replaced by a newer one) has already been taken off mAnimator.
                if (mAnimator == animation) {
                    mAnimator = null;
                    setPercentOpen(target);
                    onSettled(target);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    void onSettled(float target) {
        if (target == 0f) {
            mViewBehind.setVisibility(View.INVISIBLE);
            if (!mMenuShowing && mClosedPending) {
                mClosedPending = false;
                if (mClosedListener != null) {
                    mClosedListener.onClosed();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int behindWidth = behindWidthFor(width);
        mViewBehind.measure(MeasureSpec.makeMeasureSpec(behindWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mViewAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int behindWidth = mViewBehind.getMeasuredWidth();
        mViewBehind.layout(0, 0, behindWidth, height);
        mViewAbove.layout(0, 0, width, height);
        // Keeps the openness when the size changes.
        mViewAbove.setTranslationX(mPercentOpen * behindWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPercentOpen <= 0f) {
            return;
        }
        int height = getHeight();
        int edge = (int) (mViewAbove.getLeft() + mViewAbove.getTranslationX());
        if (mFadeDegree > 0f) {
            // The part of the menu still under way is darkened, less as it opens.
            int alpha = (int) (mFadeDegree * 255 * (1 - mPercentOpen));
            mFadePaint.setColor(Color.argb(alpha, 0, 0, 0));
            canvas.drawRect(0, 0, edge, height, mFadePaint);
        }
    }

    boolean isInIgnoredView(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int[] loc = new int[2];
        for (View v : mIgnoredViews) {
            if (v.getVisibility() != View.VISIBLE || v.getWindowToken() == null) {
                continue;
            }
            v.getLocationOnScreen(loc);
            if (x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /** Whether x lies on the part of the content left visible beside the shown menu. */
    boolean isOnShownContent(float x) {
        return x >= mViewAbove.getLeft() + mViewAbove.getTranslationX();
    }

    boolean isDownAllowed(MotionEvent ev) {
        if (mMenuShowing) {
            return isOnShownContent(ev.getX());
        }
        switch (mTouchModeAbove) {
            case TOUCHMODE_FULLSCREEN:
                return true;
            default:
                return ev.getX() <= mMarginWidth;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPercent = mPercentOpen;
                mIsBeingDragged = false;
                mTapOnContent = false;
                mIsUnableToDrag = mAnimator != null || isInIgnoredView(ev) || !isDownAllowed(ev);
                obtainVelocityTracker().addMovement(ev);
                if (!mIsUnableToDrag && mMenuShowing) {
                    // A touch on the content beside the open menu belongs to the menu: a tap
                    // closes it, a drag slides it shut.
                    mTapOnContent = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                obtainVelocityTracker().addMovement(ev);
                if (!mIsUnableToDrag && !mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            mIsUnableToDrag = true;
            return;
        }
        if (Math.abs(dx) > mTouchSlop) {
            // Closed: only a move towards opening; shown: only a move towards closing.
            boolean opening = dx > 0;
            if (opening != mMenuShowing) {
                mIsBeingDragged = true;
                mTapOnContent = false;
                mDownX = ev.getX();
                mDownPercent = mPercentOpen;
                mViewBehind.setVisibility(View.VISIBLE);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (!mMenuShowing) {
                mIsUnableToDrag = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled && !mIsBeingDragged && !mTapOnContent) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only reached when no child took the down: the same rules as for intercepting apply.
            return onInterceptTouchEvent(ev) || !mIsUnableToDrag;
        }
        obtainVelocityTracker().addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !mIsUnableToDrag) {
                    checkStartDrag(ev);
                }
                if (mIsBeingDragged) {
                    int behindWidth = getBehindWidth();
                    if (behindWidth > 0) {
                        float moved = (ev.getX() - mDownX) / behindWidth;
                        setPercentOpen(mDownPercent + moved);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        open = velocity > 0;
                    } else {
                        open = mPercentOpen > 0.5f;
                    }
                    if (open) {
                        if (mMenuShowing) {
                            settleTo(1f, true, velocity);
                        } else {
                            showMenu(velocity);
                        }
                    } else {
                        mMenuShowing = false;
                        settleTo(0f, true, velocity);
                    }
                } else if (mTapOnContent && isOnShownContent(ev.getX())) {
                    showContent();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    settleTo(mMenuShowing ? 1f : 0f, true, 0);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    VelocityTracker obtainVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        return mVelocityTracker;
    }

    void endDrag() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        mTapOnContent = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
