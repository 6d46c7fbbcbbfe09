/*
 * Fetches another user's profile by DuDu id on a worker thread and delivers the parsed
 * ReturnOtherInfoObj through a callback. loadMemberInfo queues a LoadMemberInfoRunnable, which
 * sends a GetOtherInfoData request through Java2Cpp. The response, or null on failure, is wrapped
 * together with the id and the callback and posted to MemberInfoHandler. The handler then calls
 * OnGetMemberInfoCallback.onCallback on its own thread. Because the id travels back with the
 * result, one callback can tell several lookups apart.
 */
package com.quadania.dudu.ui.module;

import android.os.Handler;
import android.os.Message;

import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.ReqJson;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.user.GetOtherInfoData;
import com.quadania.dudu.bean.json.resp.user.ReturnOtherInfoObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.thread.ThreadWorker;

import org.talmerio.mycommons.android.log.McLog;

public class GetGroupMemberInfoModule implements ILife, IAccount {

    static GetGroupMemberInfoModule instance = new GetGroupMemberInfoModule();

    public static GetGroupMemberInfoModule getInstance() {
        return instance;
    }

    private GetGroupMemberInfoModule() {

    }

    /**
     * Returns at once. The answer comes later through callback, together with the same duDuId.
     */
    public void loadMemberInfo(long duDuId, OnGetMemberInfoCallback callback) {
        ThreadWorker.execute(new LoadMemberInfoRunnable(duDuId, callback));
    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onAccountLogout() {

    }

    @Override
    public void init() {

    }

    @Override
    public void unInit() {

    }

    class LoadMemberInfoRunnable implements Runnable {
        long duDuId;
        OnGetMemberInfoCallback callback;

        public LoadMemberInfoRunnable(long duDuId, OnGetMemberInfoCallback callback) {
            this.duDuId = duDuId;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An id of 0 is answered with null info, and no request is sent.
            if (duDuId == 0) {
                sendToTarget(null);
                return;
            }

            GetOtherInfoData getOtherInfoData = new GetOtherInfoData();
            getOtherInfoData.DuDuId = duDuId;
            ReqJson reqJson = getOtherInfoData.makeReqJson();
            Java2Cpp.getInstance().sendJsonObj(reqJson, new OnCmdAccptCallback2() {
                @Override
                public void onRespJson(RespJson respJson) {
                    McLog.i("LoadMemberInfoRunnable = " + respJson);
                    // Any unsuccessful response is reported as null info, so callers must handle a
                    // null memberInfo.
                    if (respJson.isSuccess()) {
                        ReturnOtherInfoObj memberInfo = DuduJsonUtils.respJson2JsonObj(respJson, ReturnOtherInfoObj.class);
                        sendToTarget(memberInfo);
                    } else {
                        sendToTarget(null);
                    }

                }
            });
        }

        /**
         * Only posts the result. The callback runs when the handler's Looper dispatches the
         * message, not on the thread that received the response.
         */
        void sendToTarget(ReturnOtherInfoObj memberInfo) {
            Message msg = handler.obtainMessage();
            GetMemberInfoWrap wrap = new GetMemberInfoWrap();
            wrap.callback = callback;
            wrap.duDuId = duDuId;
            msg.obj = wrap;
            wrap.memberInfo = memberInfo;
            msg.sendToTarget();
        }
    }

    /**
     * Created with the no-argument Handler constructor when the singleton is built, so it delivers
     * on the Looper of the thread that first loaded this class.
     */
    Handler handler = new MemberInfoHandler();

    static class MemberInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            GetMemberInfoWrap gfw = (GetMemberInfoWrap) msg.obj;
            gfw.doCallback();
        }
    }

    static class GetMemberInfoWrap {
        long duDuId;
        OnGetMemberInfoCallback callback;
        ReturnOtherInfoObj memberInfo;

        void doCallback() {
            callback.onCallback(duDuId, memberInfo);
        }
    }

    public interface OnGetMemberInfoCallback {
        void onCallback(long duDuId, ReturnOtherInfoObj memberInfo);
    }


}
