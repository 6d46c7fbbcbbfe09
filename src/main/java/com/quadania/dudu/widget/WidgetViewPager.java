/*
 * A RelativeLayout that pairs a ViewPagerWidget with a row of indicator dots, both found by id
 * after inflation. setAdapter gives the adapter to the pager, builds one dot per looped page and
 * installs a page listener that moves the highlighted dot and relays each event to an optional
 * outer listener. A runnable on the view's Handler advances one page per period between
 * startAutoScroll and stopAutoScroll. Without a layout holding both ids, setAdapter does nothing.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.util.McDimenUtil;

public class WidgetViewPager extends RelativeLayout {
    /**
     * Auto-scroll period in milliseconds.
     */
    static int DEFAULT_AUTO_SCROLL_DURATION = 3000;
    LinearLayout viewGroupDot;
    ViewPagerWidget viewPager;
    /**
     * Set only by the two-argument constructor, the one used when inflating from XML; it is the
     * context for the dot views.
     */
    Context context;

    /**
     * Number of dots, and the modulus that maps a pager index to a dot; -1 until setAdapter runs.
     */
    int pageLooperCount = -1;
    ViewPager.OnPageChangeListener onPageChangeListener;

    int autoScrollDuration = DEFAULT_AUTO_SCROLL_DURATION;

    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() != 0) {
                int currentItem = viewPager.getCurrentItem();
                // Wraps after the last page; with 4 pages, item 3 goes to 0.
                currentItem = (currentItem + 1) % adapter.getCount();
                viewPager.setCurrentItem(currentItem, true);
                // Reposts only while the adapter has pages, so an empty or missing adapter ends
                // the loop until startAutoScroll runs again.
                handler.postDelayed(this, autoScrollDuration);
            }
        }
    };

    public WidgetViewPager(Context context) {
        super(context);
    }

    public WidgetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WidgetViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        // The view with id viewPager must be a ViewPagerWidget or the cast throws.
        viewPager = (ViewPagerWidget) findViewById(R.id.viewPager);
        viewGroupDot = (LinearLayout) findViewById(R.id.viewGroupDot);
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        setAdapter(pagerAdapter, -1);
    }

    public void setAdapter(PagerAdapter pagerAdapter, int pageLooperCount) {
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // The parameter shadows the field; -1 means one dot per adapter page, while a smaller
            // count lets a long adapter repeat a few real pages.
            if (pageLooperCount == -1) {
                pageLooperCount = pagerAdapter.getCount();
            }
            this.pageLooperCount = pageLooperCount;

            // Clears dots from an earlier call so they do not pile up.
            viewGroupDot.removeAllViews();
            // 5dp on each side leaves 10dp between neighbouring dots.
            int margin = McDimenUtil.dp2Px(5);


            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            for (int i = 0; i < pageLooperCount; i++) {
                ImageView imageView = new ImageView(context);
                if (i == 0) {
                    // The first dot starts lit, matching pager item 0.
                    imageView.setBackgroundResource(R.drawable.dot_p);
                } else {
                    imageView.setBackgroundResource(R.drawable.dot_n);
                }
                final int currentItem = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dot i jumps to pager item i, posted to run after the click callback
                        // returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(currentItem);
                            }
                        });
                    }
                });

                viewGroupDot.addView(imageView, lp);
            }

            // Replaces any listener set on the pager directly; the outer one is read from the
            // field at each event, so it can be set before or after setAdapter.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrolled(i, v, i2);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    for (int pointIdx = 0; pointIdx < viewGroupDot.getChildCount(); pointIdx++) {
                        // With 3 dots, pager item 7 lights dot 1; since there are as many dots as
                        // the modulus, a count of 0 means no dots, and this line never runs.
                        int realPageIdx = i % WidgetViewPager.this.pageLooperCount;
                        int dotId = pointIdx == realPageIdx ? R.drawable.dot_p : R.drawable.dot_n;
                        viewGroupDot.getChildAt(pointIdx).setBackgroundResource(dotId);
                    }
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(i);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageScrollStateChanged(i);
                    }
                }
            });

            invalidate();
        }

    }

    /**
     * Created when the view is constructed, so its runnables run on that thread's looper.
     */
    Handler handler = new Handler();

    public void startAutoScroll() {
        // Removing first keeps repeated starts from running two loops; the first advance comes one
        // full period later.
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, autoScrollDuration);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    public void setAutoScrollDuration(int autoScrollDuration) {
        // Zero or negative falls back to the default; the new value applies from the next post.
        this.autoScrollDuration = autoScrollDuration <= 0 ? DEFAULT_AUTO_SCROLL_DURATION : autoScrollDuration;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public ViewPagerWidget getViewPager() {
        return viewPager;
    }

    public LinearLayout getViewGroupDot() {
        return viewGroupDot;
    }
}
