/*
 * A ListView whose rows can slide sideways: each gesture is passed on to the slide view of the row
 * first pressed, and item clicks stop once the finger moves sideways. On ACTION_DOWN it puts back
 * the item listeners and selector, records the start point and looks up that row's SlideItem. On
 * ACTION_MOVE and ACTION_UP it compares the distance moved with the touch slop; a mainly
 * horizontal move past it detaches the listeners and hides the selector. The overridden listener
 * setters keep copies so the listeners can be put back at the next press.
 */
package com.quadania.dudu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.dudu.module.channel.SlideItem;

import org.talmerio.mycommons.android.log.McLog;

public class ListViewCompat extends ListView {
    //滑动距离及坐标
    float startX;
    float startY;
    float currentX;
    float currentY;
    /**
     * Set to true once a move passes the slop and is wider than it is tall; nothing in this class
     * sets it back to false.
     */
    boolean isHorizontal = false;
    /**
     * 当手指的移动距离大于此值时，判定为拖动。
     */
    int ScaledTouchSlop;

    /**
     * The list's own selector, captured after inflation so enableItemListener can restore it after
     * disableItemListener has made the highlight transparent.
     */
    private Drawable selector;

    /**
     * Copies of the caller's listeners, kept here because disableItemListener detaches them from
     * the superclass.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;

    /**
     * Slide view of the row under the finger at ACTION_DOWN, or null when the press hit no row;
     * each later event of the gesture is forwarded to it.
     */
    private SlideView mFocusedItemView;

    public ListViewCompat(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context) {
        // When the list is built in code, onFinishInflate is not called, so the slop stays 0 and
        // the selector stays null.
        super(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Slop in pixels for this display's density.
        ScaledTouchSlop = vc.getScaledTouchSlop();

        selector = getSelector();
        if (selector == null) {
            selector = getResources().getDrawable(android.R.drawable.list_selector_background);
        }
    }

    /**
     * The position is an index among the visible children (getChildAt), not an adapter position; a
     * null child is skipped, and a child that is not a SlideView is only logged through the caught
     * exception.
     */
    public void shrinkListItem(int position) {
        View item = getChildAt(position);

        if (item != null) {
            try {
                ((SlideView) item).shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Stored before dispatch so doMotionMove measures against the newest point.
        currentX = ev.getX();
        currentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doMotionDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                doMotionMove(ev);
                break;
            // UP runs the same check, so a last move past the slop removes the click listener
            // before super.onTouchEvent handles the release.
            case MotionEvent.ACTION_UP:
                doMotionMove(ev);
                break;
        }
        //条目不为空时，响应touch事件
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    void doMotionDown(MotionEvent ev) {
        //item点击
        enableItemListener();
        startX = ev.getX();
        startY = ev.getY();

        int postion = pointToPosition((int) startX, (int) startY);
        McLog.d("postion=" + postion);
        if (postion != ListView.INVALID_POSITION) {
            McLog.d("getItemAtPosition:" + getItemAtPosition(postion));
            // The adapter's items must be SlideItem instances, or this cast throws.
            SlideItem slideItem = (SlideItem) getItemAtPosition(postion);

            mFocusedItemView = slideItem.slideView;

            McLog.d("FocusedItemView=" + mFocusedItemView);
        } else {
            mFocusedItemView = null;
        }
    }

    void doMotionMove(MotionEvent ev) {
        // Casting truncates fractions; start (100,200), current (130.7,210) gives diffX 30 and
        // diffY 10, so with a slop of 16 the move counts as horizontal.
        int diffX = (int) Math.abs(startX - currentX);
        int diffY = (int) Math.abs(startY - currentY);
        if (diffX > ScaledTouchSlop && diffX > diffY) {
            isHorizontal = true;
            //不触发item事件
            disableItemListener();
        }
    }

    void doMotionUp(MotionEvent ev) {

    }

    void enableItemListener() {
        if (selector != null) {
            setSelector(selector);
        }
        super.setOnItemClickListener(onItemClickListener);
        super.setOnItemLongClickListener(onItemLongClickListener);
    }

    void disableItemListener() {
        // A transparent color resource replaces the selector, so the pressed row shows no
        // highlight during a drag.
        setSelector(android.R.color.transparent);
        // Calls super directly so the saved copies in this class stay intact for
        // enableItemListener.
        super.setOnItemClickListener(null);
        super.setOnItemLongClickListener(null);

    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
        super.setOnItemClickListener(listener);
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        super.setOnItemLongClickListener(listener);
    }


}
