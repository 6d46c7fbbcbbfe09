/*
 * Posts the app's status-bar notifications: chat and system messages through show, and a
 * persistent online entry through showAppNotification. show reads per-category vibrate and ring
 * switches from the app preferences. It then builds a notification with a custom layout that opens
 * MainActivity and posts it under one fixed id per category, so each new message replaces the
 * previous one of its kind. The isShowNotification flag records whether the online entry is
 * posted; it is set only when posting happens while logged in, and cleared by
 * cancelAppNotification and cancelAll.
 */
package com.quadania.dudu.core.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.RemoteViews;

import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.module.emoji.ImEmojiUtil;
import com.quadania.dudu.ui.MainActivity;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.util.TimeUtils;

import org.talmerio.mycommons.android.log.McLog;

public class DuduNotificationManager implements ILife, IAccount {

    /**
     * The category chooses which preference keys show reads and which id it posts under. Group and
     * Discuss share the group switches, Friend and Temp share the chat switches, and System has
     * its own. Every type except System posts under ID_IM.
     */
    public enum NotificationType {
        // * ******************** IM
        Friend, // 好友消息通知
        Temp, // 临时消息通知
        Group, // 群消息通知
        Discuss, // 讨论组消息通知
        System; // * ******************** APP 系统消息通知
    }

    private NotificationManager notificationManager;
    private AppContext appContext;
    /**
     * True after getAppNotification posts the ongoing entry, false after cancelAppNotification or
     * cancelAll.
     */
    public boolean isShowNotification = false;

    static DuduNotificationManager instance;

    public static DuduNotificationManager getInstance() {
        if (null == instance) {
            instance = new DuduNotificationManager();
        }
        return instance;
    }

    private DuduNotificationManager() {
        appContext = AppContext.getInstance();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posting again under one of these ids replaces the notification already shown, and the cancel
     * methods remove entries by these ids.
     */
    public static final int ID_APP = 2222;
    static final int ID_IM = 1111;
    static final int ID_SYSTEM = 3333;

    public void show(NotificationType type, String icon, String nick, String content) {

        // Both switches start true, so a type that matches no branch below, such as null, rings
        // and vibrates and then posts under ID_IM.
        boolean isVibrate = true;
        boolean isRing = true;

        SharedPreferences sp = DuduSharePreferences.getAppSp();

        // Each key that is missing falls back to its category's PreferenceDefault constant.
        if (type == NotificationType.Group || type == NotificationType.Discuss) { // * ******************** 群消息

            isVibrate = sp.getBoolean("setting_group_vibrator",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_GROUP_VIBRATOR);

            isRing = sp.getBoolean("setting_group_ring",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_GROUP_RING);

        } else if (type == NotificationType.Friend || type == NotificationType.Temp) { // * ******************** 好友消息

            isVibrate = sp.getBoolean("setting_vibrator",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_VIBRATOR);

            isRing = sp.getBoolean("setting_ring",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_RING);

        } else if (type == NotificationType.System) { // * ******************** 系统消息

            isVibrate = sp.getBoolean("setting_system_vibrator",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_SYSTEM_VIBRATOR);

            isRing = sp.getBoolean("setting_system_ring",
                    DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_SYSTEM_RING);

        }

        final Notification notification = new Notification();
        notification.icon = R.drawable.ic_notification_im;
        // The ticker joins nick and the raw content with a colon, so nick "a" and content "b" give
        // "a:b"; the expanded view shows the emoji-parsed content instead.
        notification.tickerText = nick + ":" + content;
        // Auto-cancel removes the entry when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Sound plays on the notification stream only when the ring switch is on.
        if (isRing) {
            String uri = "android.resource://" + appContext.getPackageName() + "/2131034112";
            notification.sound = Uri.parse(uri);
            notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
        }
        if (isVibrate) { // * ******************** 震动开关
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        Intent intent = new Intent(appContext, MainActivity.class);
        intent.setAction("com.quadania.dudu.action.IM_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent updates
        // the existing PendingIntent instead of creating another one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews rviews = new RemoteViews(appContext.getPackageName(), R.layout.view_notification);
        rviews.setTextViewText(R.id.notify_nick, nick);
        CharSequence afterParseContent = ImEmojiUtil.parseFaceMessage(content);
        rviews.setTextViewText(R.id.notify_content, afterParseContent);
        rviews.setTextViewText(R.id.notify_time, TimeUtils.timeFormateShow(TimeUtils.getCurrentTimeInLong(), 1));
        rviews.setImageViewResource(R.id.notify_icon, R.drawable.ic_launcher);
        notification.contentView = rviews;
        notification.contentIntent = pendingIntent;

        McLog.d("新来一个消息通知");

        // * ******************** 系统通知类型
        if (type == NotificationType.System) {
            notificationManager.notify(ID_SYSTEM, notification);
        } else { // * ******************** 聊天消息类型
            notificationManager.notify(ID_IM, notification);
        }
    }

    public void showAppNotification(boolean isShow) {
        if (isShow) {
            getAppNotification();
        } else {
            cancelAppNotification();
        }
    }

    /**
     * Does nothing when not logged in and leaves isShowNotification unchanged. Otherwise it posts
     * an ongoing entry that the user cannot swipe away, replacing any earlier one under ID_APP.
     */
    void getAppNotification() {
        if (UIHelper.isLogin()) {
            final Notification notification = new Notification();
            notification.icon = R.drawable.ic_notification_ico;
            notification.tickerText = "嘟嘟";
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            Intent intent = new Intent(appContext, MainActivity.class);
            intent.setAction("com.quadania.dudu.action.APP_NOTIFICATION");
            final PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews rviews = new RemoteViews(appContext.getPackageName(), R.layout.view_notification);
            rviews.setTextViewText(R.id.notify_nick, "嘟嘟");
            rviews.setTextViewText(R.id.notify_content, "嘟嘟在线");
            // The empty time text keeps the shared layout's time field blank.
            rviews.setTextViewText(R.id.notify_time, "");
            rviews.setImageViewResource(R.id.notify_icon, R.drawable.ic_launcher);
            notification.contentView = rviews;
            notification.contentIntent = pendingIntent;

            McLog.d("新来一个APP消息通知");

            notificationManager.notify(ID_APP, notification);

            isShowNotification = true;
        }
    }

    /**
     * 取消消息通知栏
     */
    public void cancelImNotification() {
        notificationManager.cancel(ID_IM);
    }

    /**
     * 取消APP通知栏
     */
    public void cancelAppNotification() {
        notificationManager.cancel(ID_APP);
        isShowNotification = false;
    }

    /**
     * 取消系统通知栏
     */
    public void cancelSystemNotification() {
        notificationManager.cancel(ID_SYSTEM);
    }

    /**
     * 取消应用程序全部通知
     */
    public void cancelAll() {
        McLog.d("取消应用程序通知");
        // This removes every notification the app posted, the ongoing entry included, which is why
        // the flag is reset.
        notificationManager.cancelAll();
        isShowNotification = false;
    }

    /**
     * 取消指定通知
     */
    public void cancelById(int id) {
        notificationManager.cancel(id);
    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onAccountLogout() {
        // * ******************** 取消所有通知
        notificationManager.cancelAll();
    }

    @Override
    public void init() {

    }

    @Override
    public void unInit() {

    }

}
