/*
 * Popup widget that builds five tappable text actions from the view_more2 layout and reports every
 * tap to one OnMoreWidgetCallback. init inflates the layout and lets InjectHelper fill the
 * annotated view fields. Only then does it attach this widget as the click listener. The favourite
 * flag is shared by onClick, setFav and isFav.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.widget.PopupDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class MoreWidget extends PopupDialog.BasePopupDialogWidget implements View.OnClickListener {

    public MoreWidget(Context context) {
        super(context);
    }

    @ViewInject(id = R.id.ll)
    LinearLayout ll;
    @ViewInject(id = R.id.iv_left)
    ImageView ivLeft;
    @ViewInject(id = R.id.tv_more_exit)
    TextView tvMoreExit;
    @ViewInject(id = R.id.tv_more_sub)
    TextView tvMoreSub;
    @ViewInject(id = R.id.tv_more_fav)
    TextView tvMoreFav;
    @ViewInject(id = R.id.iv_right)
    ImageView ivRight;
    @ViewInject(id = R.id.tv_more_report)
    TextView tvMoreReport;
    @ViewInject(id = R.id.tv_more_lock)
    TextView tvLock;

    /**
     * Receiver of every action click; while it is null, taps still flip the favourite flag but
     * nothing is reported.
     */
    OnMoreWidgetCallback onMoreWidgetCallback;

    /**
     * Favourite state read by isFav; flipped by each tap on the favourite action and overwritten
     * by setFav.
     */
    boolean favourite;

    @Override
    protected void init() {
        inflate(context, R.layout.view_more2, this);
        // Must run after inflate so the annotated ids resolve to the inflated views; the listener
        // calls below need these fields filled.
        InjectHelper.init(this, this);

        tvMoreExit.setOnClickListener(this);
        tvMoreSub.setOnClickListener(this);
        tvMoreFav.setOnClickListener(this);
        tvMoreReport.setOnClickListener(this);
        tvLock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = 0;

        if (v == tvMoreFav) {
            // Flipped before the callback runs, so a callback reading isFav sees the new state;
            // the icon and label are not changed here, only through setFav.
            favourite = !favourite;
        }

        if (onMoreWidgetCallback != null) {
            ViewGroup vg = (ViewGroup) v.getParent();
            // The index is the view's position among its parent's children, so it follows the
            // layout order; e.g. a view that is its parent's third child reports 2.
            index = vg.indexOfChild(v);
            onMoreWidgetCallback.onCallback(v, index);
        }
    }

    public OnMoreWidgetCallback getOnMoreWidgetCallback() {
        return onMoreWidgetCallback;
    }

    public void setOnMoreWidgetCallback(OnMoreWidgetCallback onMoreWidgetCallback) {
        this.onMoreWidgetCallback = onMoreWidgetCallback;
    }

    /**
     * Sets the flag and swaps the favourite action's top icon and label together, so state and
     * look agree after this call.
     */
    public void setFav(boolean isFav) {
        favourite = isFav;
        int top = isFav ? R.drawable.btn_fav_channel2 : R.drawable.btn_fav_channel;
        tvMoreFav.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
        tvMoreFav.setText(isFav ? "已收藏" : "收藏频道");
    }

    public void resetUI() {
    }

    public boolean isFav() {
        return favourite;
    }

    public interface OnMoreWidgetCallback {
        void onCallback(View v, int index);
    }
}
