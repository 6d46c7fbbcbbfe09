/*
 * Shows a BasePopupDialogWidget in a focusable PopupWindow over an activity, placed relative to a
 * target view. setContentView builds the window, optionally wrapping the widget in a background
 * layout, and must run before show, dismiss or setDismissOnTouchOuter are used. show calls
 * widget.onShow before showing, and dismiss calls widget.onDismiss before closing; the window's
 * dismiss listener routes closes started by the window itself through dismiss too.
 */
package com.quadania.dudu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;

import org.talmerio.mycommons.android.log.McLog;

public class PopupDialog {

    public static final int MATCH_PARENT = WindowManager.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = WindowManager.LayoutParams.WRAP_CONTENT;

    Activity activity;
    /**
     * View passed to showAtLocation; PopupWindow uses it for its window token.
     */
    View target;
    PopupWindow window;
    BasePopupDialogWidget widget;


    //使用背景色
    boolean useBackground;

    public PopupDialog(View target, Activity activity) {
        this(target, activity, false);
    }

    /**
     * With useBg true the widget is placed inside the view_popup_dialog layout instead of being
     * the window content itself.
     */
    public PopupDialog(View target, Activity activity, boolean useBg) {
        this.target = target;
        this.activity = activity;
        this.useBackground = useBg;
    }

    public PopupDialog(Activity activity) {
        // The decor view as target places the popup on the activity's own window, without the
        // background layout.
        this(activity.getWindow().getDecorView(), activity);
    }

    public void setContentView(BasePopupDialogWidget widget) {
        int[] screen = AppContext.getInstance().getScreenSize();
        // Multiplying before dividing keeps precision; a screen array of {1080, 1920} gives a 540
        // by 1280 popup.
        setContentView(widget, screen[0] / 2, screen[1] * 2 / 3);
    }

    public void setContentView(BasePopupDialogWidget widget, int width, int height) {
        this.widget = widget;
        ViewGroup contenView;
        if (this.useBackground) {
            // The root of view_popup_dialog must be a ViewGroup for the cast and addView.
            contenView = (ViewGroup) View.inflate(activity, R.layout.view_popup_dialog, null);
            contenView.addView(widget);
        } else {
            contenView = widget;
        }

        // The final true makes the window focusable, so it receives key events.
        window = new PopupWindow(contenView, width, height, true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A close started by the window, not by dismiss, still reaches widget.onDismiss
                // through here.
                dismiss();
            }
        });
        window.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public void dismiss() {
        McLog.m(this, "dismiss");
        // widget and window are assigned together in setContentView, so checking window covers
        // both.
        if (window != null) {
            widget.onDismiss();
            window.dismiss();
        }
    }

    public boolean isShow() {
        return window == null ? false : window.isShowing();
    }

    public void show() {
        show(Gravity.CENTER, 0, 0);
    }

    public void show(int gravity, int x, int y) {
        McLog.m(this, "show");
        // While the activity is finishing neither onShow nor showAtLocation runs.
        if (!activity.isFinishing()) {
            widget.onShow();
            window.showAtLocation(target, gravity, x, y);
        }
    }

    public void setDismissOnTouchOuter(boolean isDismiss) {
        if (isDismiss) {
            // An empty ColorDrawable gives the window a background, which PopupWindow relies on to
            // close on outside touches; null removes it.
            window.setBackgroundDrawable(new ColorDrawable());
        } else {
            window.setBackgroundDrawable(null);
        }
    }


    public PopupWindow getPopupWindow() {
        return window;
    }

    public BasePopupDialogWidget getContentView() {
        return widget;
    }


    public interface IPopupDialogWidget {
        public void onShow();

        public void onDismiss();
    }

    public static class BasePopupDialogWidget extends FrameLayout implements IPopupDialogWidget {

        protected Context context;

        public BasePopupDialogWidget(Context context) {
            super(context);
            this.context = context;
            // init runs inside the constructor, so subclass field initializers have not run yet
            // when an override executes; context is already set.
            init();
        }

        protected void init() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }
    }


}
