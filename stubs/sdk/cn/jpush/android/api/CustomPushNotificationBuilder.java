/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CustomPushNotificationBuilder (no usable jar is
 * served here): a notification builder using the app's own RemoteViews layout (layout id, and the ids of
 * its icon, title and text views). It only keeps what it is given.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    /** Image shown in the layout's icon view. */
    public int layoutIconDrawable;

    final int mLayout;
    final int mIconViewId;
    final int mTitleViewId;
    final int mTextViewId;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId, int textViewId) {
        super(context);
        mLayout = layout;
        mIconViewId = iconViewId;
        mTitleViewId = titleViewId;
        mTextViewId = textViewId;
    }
}
