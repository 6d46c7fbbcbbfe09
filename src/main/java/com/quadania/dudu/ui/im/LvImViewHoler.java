/*
 * Groups the icon, name, time, text, badge and container views of one item layout, each field
 * tagged with its view id through @ViewInject.
 */
package com.quadania.dudu.ui.im;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.third.viewbadger.BadgeView;

import org.talmerio.mycommons.android.annotation.ViewInject;

class LvImViewHoler {

    @ViewInject(R.id.icon)
    public ImageView icon;
    @ViewInject(R.id.tv_name)
    public TextView name;
    @ViewInject(R.id.tv_time)
    public TextView time;
    @ViewInject(R.id.tv_text)
    public TextView text;
    /**
     * BadgeView comes from the app's own third.viewbadger package, not from the Android widget
     * set.
     */
    @ViewInject(R.id.badge)
    public BadgeView badge;
    @ViewInject(R.id.item_im_lv_layout)
    public LinearLayout itemLayout;
}
