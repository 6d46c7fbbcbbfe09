/*
 * Connects the app to the JPush service. It enables or stops the service from a preference, keeps
 * the account alias and followed-singer tags registered, and turns received push bundles into
 * typed content for per-type processors. Static tables, filled once in the static block, map each
 * push type to a content class for Gson and to one shared processor instance. Received and tapped
 * pushes are parsed and dispatched on ThreadWorker. Alias and tag changes rebuild the tag sets and
 * register them on a worker, retrying every minute until the service reports success.
 */
package com.quadania.dudu.core.push;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.quadania.dudu.R;
import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.bean.json.resp.user.ReturnMyFollowRespObj;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.push.content.AliasPushContent;
import com.quadania.dudu.core.push.content.SingerInvitePushContent;
import com.quadania.dudu.core.push.process.AliasPushProcess;
import com.quadania.dudu.core.push.process.GroupImPushProcess;
import com.quadania.dudu.core.push.process.SingerInvitePushProcess;
import com.quadania.dudu.core.thread.ThreadWorker;
import com.quadania.dudu.ui.module.UserModule;

import java.util.HashSet;
import java.util.Set;

import org.talmerio.mycommons.android.log.McLog;

public class DuduPushManager implements ILife, IAccount, IPushType {

    static DuduPushManager instance = new DuduPushManager();

    static Gson gson = new Gson();

    /**
     * Both tables are keyed by the IPushType constants; a type missing from either gives null from
     * get.
     */
    static SparseArray<Class<? extends IPushContent>> mapContentCls = new SparseArray<Class<? extends IPushContent>>();
    static SparseArray<IPushProcess<?>> mapProcess = new SparseArray<IPushProcess<?>>();

    static {
        putConfig(TYPE_ALIAS, AliasPushContent.class, AliasPushProcess.class);
        putConfig(TYPE_SINGER_INVITE, SingerInvitePushContent.class, SingerInvitePushProcess.class);
        putConfig(TYPE_GROUP_IM, SingerInvitePushContent.class, GroupImPushProcess.class);
    }

    /**
     * If the processor cannot be instantiated, the exception is only printed and the type keeps
     * its content class but has no processor.
     */
    static void putConfig(int type, Class<? extends IPushContent> pushContent, Class<? extends IPushProcess<?>> pushProcess) {

        mapContentCls.put(type, pushContent);

        try {
            // newInstance needs an accessible no-argument constructor; the single resulting
            // instance handles every push of that type.
            IPushProcess<?> iPushProcess = pushProcess.newInstance();
            mapProcess.put(type, iPushProcess);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static DuduPushManager getInstance() {
        return instance;
    }

    private DuduPushManager() {
    }

    @Override
    public void init() {

        // setting_push is read on every init. When it is on, init and resumePush re-enable
        // delivery and the custom layout becomes the default builder; otherwise stopPush halts
        // delivery.
        SharedPreferences sp = DuduSharePreferences.getAppSp();
        boolean isPush = sp.getBoolean("setting_push",
                DuduSharePreferences.PreferenceDefault.DEFAULT_SETTING_PUSH);
        if (isPush) {

            JPushInterface.setDebugMode(true);
            JPushInterface.init(appContext);

            JPushInterface.resumePush(appContext);

            CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(appContext,
                    R.layout.customer_notitfication_layout,
                    R.id.icon, R.id.title, R.id.text);
            builder.statusBarDrawable = R.drawable.ic_notification_ico;
            builder.layoutIconDrawable = R.drawable.ic_launcher;
            JPushInterface.setDefaultPushNotificationBuilder(builder);

        } else {
            JPushInterface.stopPush(appContext);
        }

    }

    @Override
    public void unInit() {

    }

    @Override
    public void onAccountLogin() {
        // Without main character info the alias uses id 0, giving "100_0", the same alias set
        // after logout.
        GetMainCharInfoObj obj = UserModule.getInstance().getMainCharInfoObj();
        if (obj != null) {
            alias = generateTags(TYPE_ALIAS, obj.duDuId);
        } else {
            alias = generateTags(TYPE_ALIAS, 0);
        }
        setAliasAndTags();

    }

    @Override
    public void onAccountLogout() {

        // Dropping the followed list makes setAliasAndTags register an empty tag set along with
        // the reset alias.
        myFollowRespObj = null;

        alias = generateTags(TYPE_ALIAS, 0);
        setAliasAndTags();

    }

    /**
     * 处理接收到的异步推送
     *
     * @param bundle
     */
    public void onReceJPush(final Bundle bundle) {
        // Parsing and dispatch run on ThreadWorker, off the calling thread. handerJPush takes the
        // same path but calls process instead of onReceiverNotification.
        McLog.m(this, "onReceJPush");
        ThreadWorker.execute(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                PushRespWrap pushRespWrap = bundle2PushContent(bundle);
                // * ******************** 推送数据断点
                {
                    McLog.i("pushRespWrap = " + pushRespWrap);
                }
                // * ******************** 推送数据断点
                if (null != pushRespWrap) {
                    PushResp resp = pushRespWrap.pushResp;
                    // An unregistered resp.type gives a null processor; such a push is only logged.
                    IPushProcess<IPushContent> pushProcess = (IPushProcess<IPushContent>) mapProcess.get(resp.type);
                    if (null == pushProcess) {
                        McLog.w("no pushProcess for type " + resp.type);
                        return;
                    }
                    // pushContent can be null here when the outer response parsed but its content
                    // did not, because bundle2PushContent keeps such a wrap.
                    pushProcess.onReceiverNotification(pushRespWrap, pushRespWrap.pushContent);
                    McLog.i("pushProcess = " + pushProcess);
                } else {
                    McLog.w("pushRespWrap is null,please check messagetype in push json.");
                }
            }
        });
    }

    /**
     * 处理启动前台的点击异步推送
     *
     * @param bundle
     */
    public void handerJPush(final Bundle bundle) {
        McLog.m(this, "handerJPush");
        ThreadWorker.execute(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {

                PushRespWrap pushRespWrap = bundle2PushContent(bundle);
                // * ******************** 推送数据断点
                {
                    McLog.i("pushRespWrap = " + pushRespWrap);
                }
                // * ******************** 推送数据断点
                if (null != pushRespWrap) {

                    PushResp resp = pushRespWrap.pushResp;
                    IPushProcess<IPushContent> pushProcess = (IPushProcess<IPushContent>) mapProcess.get(resp.type);
                    if (null == pushProcess) {
                        McLog.w("no pushProcess for type " + resp.type);
                        return;
                    }

                    // process handles a push the user opened, while onReceiverNotification handles
                    // one that arrived.
                    pushProcess.process(pushRespWrap, pushRespWrap.pushContent);

                    McLog.i("pushProcess = " + pushProcess);
                } else {

                    McLog.w("pushRespWrap is null,please check messagetype in push json.");

                }


            }
        });
    }

    @SuppressWarnings("unchecked")
    PushRespWrap bundle2PushContent(Bundle bundle) {

        PushRespWrap wrap = null;
        // A missing or unreadable extra returns null; a missing type or content returns a wrap
        // without content, since the exception is only logged.
        try {
            if (null != bundle) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // For an absent extra, Gson returns null, the resp.type read below throws, and the
                // catch drops the wrap because pushResp is null.
                PushResp resp = gson.fromJson(extra, PushResp.class);

                String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String content = bundle.getString(JPushInterface.EXTRA_ALERT);
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

                wrap = new PushRespWrap();
                wrap.title = title;
                wrap.content = content;

                wrap.extra = extra;
                wrap.pushResp = resp;
                wrap.notifactionId = notifactionId;

                Class<IPushContent> cls = (Class<IPushContent>) mapContentCls.get(resp.type);
                // resp.content is turned back into text with toString and parsed again as the
                // content class registered for the type.
                wrap.pushContent = gson.fromJson(resp.content.toString(), cls);

            }
        } catch (Exception e) {
            McLog.w("bundle2PushContent failed: " + e);
            if (null != wrap && null == wrap.pushResp) {
                wrap = null;
            }
        }
        return wrap;

    }

    void post(Runnable runnable) {
        appContext.post(runnable);
    }

    AppContext appContext = AppContext.getInstance();

    public Set<PushTagInfo> getPushTagInfos() {
        return pushTagInfos;
    }

    /**
     * Both sets are rebuilt by each setAliasAndTags. pushTags is what gets registered, while
     * pushTagInfos pairs each tag with a display label. getPushTagInfos returns this same set
     * object.
     */
    Set<String> pushTags = new HashSet<String>();
    Set<PushTagInfo> pushTagInfos = new HashSet<PushTagInfo>();


    String alias = "";
    /**
     * Set false when a registration attempt starts, and true only once the service answers with
     * code 0.
     */
    boolean isTagSuccess;

    public String getAlias() {
        return alias;
    }

    public boolean isTagSuccess() {
        return isTagSuccess;
    }

    // * ******************** 推送到服务器的关注主播信息
    private ReturnMyFollowRespObj myFollowRespObj;

    public void attentionSinger(ReturnMyFollowRespObj myFollowRespObj) {
        this.myFollowRespObj = myFollowRespObj;

        setAliasAndTags();
    }

    /**
     * Clears and refills both sets on the calling thread, then registers on a worker. For example,
     * following singers 7 and 9 yields tags "101_7" and "101_9".
     */
    void setAliasAndTags() {

        McLog.m(this, "setAliasAndTags");

        pushTags.clear();
        pushTagInfos.clear();


        if (null != myFollowRespObj && null != myFollowRespObj.list && myFollowRespObj.list.length != 0) {

            for (int i = 0; i < myFollowRespObj.list.length; i++) {
                String tag = generateTags(TYPE_SINGER_INVITE, myFollowRespObj.list[i].singerId);
                pushTags.add(tag);
                pushTagInfos.add(new PushTagInfo(tag, "关注主播[" + myFollowRespObj.list[i].nickName + "]"));
            }
        }

        ThreadWorker.execute(new SetTagRunnable());

    }

    /**
     * Joins type and id with an underscore, so (100, 42) gives "100_42"; it builds both the alias
     * and the singer tags.
     */
    static String generateTags(int type, int id) {

        return new StringBuilder().append(type).append("_").append(id).toString();
    }

    class SetTagRunnable implements Runnable {

        @Override
        public void run() {

            isTagSuccess = false;

            McLog.i("tag set:" + pushTags);

            // Any nonzero result code schedules this same runnable again after 60 seconds. The
            // retry reads the alias and pushTags fields when it runs, so it registers whatever
            // values are current then.
            JPushInterface.setAliasAndTags(appContext, alias, pushTags, new TagAliasCallback() {

                @Override
                public void gotResult(int code, String resultAlias, Set<String> resultTags) {

                    // 失败重试
                    if (code != 0) {
                        appContext.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The delayed retry goes back to ThreadWorker rather than
                                // registering on the thread that posted it.
                                ThreadWorker.execute(SetTagRunnable.this);
                            }
                        }, 60 * 1000);
                    }

                    isTagSuccess = (code == 0);

                    McLog.i("setTags success = " + isTagSuccess);
                }
            });


        }

    }

}
