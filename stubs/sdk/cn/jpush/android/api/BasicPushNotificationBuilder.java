/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.BasicPushNotificationBuilder (no usable jar is
 * served here): how JPush lays out the notifications it shows. The stand-in shows no notifications, so
 * the builder only keeps what it is given.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Icon of the notification in the status bar. */
    public int statusBarDrawable;

    final Context mContext;

    public BasicPushNotificationBuilder(Context context) {
        mContext = context;
    }
}
