/*
 * Keeps the latest login-reward results pushed by the server and tells one listener when they
 * arrive. init registers aDispatch with RewardJsonDispatch for minor commands 101 and 103, and
 * unInit removes them again. Each successful response is parsed into the matching public field,
 * and then onRewardCallback, if set, receives the command number. A failed response is only
 * logged, so the fields keep their previous values.
 */
package com.quadania.dudu.ui.module;

import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.resp.reward.ReturnLogonAwardStateObj;
import com.quadania.dudu.bean.json.resp.reward.ReturnWhoGetBigRewardObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.RewardJsonDispatch;

import org.talmerio.mycommons.android.log.McLog;

public class RewardModule implements ILife, IAccount, Cmds.ILoginAwardMinorCmds {
    static RewardModule instance = new RewardModule();
    public ReturnWhoGetBigRewardObj returnWhoGetBigRewardObj;
    public ReturnLogonAwardStateObj logonAwardStateObj;

    /**
     * Holds a single listener: setting a new one replaces the old, and null stops notifications.
     */
    OnRewardCallback onRewardCallback = null;

    public static RewardModule getInstance() {
        return instance;
    }

    private RewardModule() {

    }


    @Override
    public void init() {
        rewardJsonDispatch.addDispatch(aDispatch, cmds);
    }

    @Override
    public void unInit() {
        rewardJsonDispatch.removeDispatch(cmds);
    }

    @Override
    public void onAccountLogin() {

    }

    @Override
    public void onAccountLogout() {

    }

    public OnRewardCallback getOnRewardCallback() {
        return onRewardCallback;
    }

    public void setOnRewardCallback(OnRewardCallback onRewardCallback) {
        this.onRewardCallback = onRewardCallback;
    }

    RewardJsonDispatch rewardJsonDispatch = RewardJsonDispatch.getInstance();
    /**
     * The same array is passed to addDispatch and removeDispatch, so registration and removal
     * cover the same commands.
     */
    int[] cmds = new int[]{
            101,
            103
    };

    ADispatch aDispatch = new ADispatch() {
        @Override
        public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
            McLog.m(this, "onNextRespJson");
            McLog.i("respJson = " + respJson);
            // Any other minor command is ignored.
            switch (minorCmd) {
                case 101: {
                    if (respJson.isSuccess()) {
                        // The field is assigned before the listener is notified, so
                        // onRecvMessage(101) can read returnWhoGetBigRewardObj directly.
                        returnWhoGetBigRewardObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnWhoGetBigRewardObj.class);
                        McLog.i("returnWhoGetBigRewardObj = " + returnWhoGetBigRewardObj);
                        if (onRewardCallback != null) {
                            onRewardCallback.onRecvMessage(101);
                        }
                    }
                }
                break;
                case 103: {
                    if (respJson.isSuccess()) {
                        // As with 101, logonAwardStateObj is updated first, so the listener sees
                        // the new state when it gets 103.
                        logonAwardStateObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnLogonAwardStateObj.class);
                        McLog.i("logonAwardStateObj = " + logonAwardStateObj);
                        if (onRewardCallback != null) {
                            onRewardCallback.onRecvMessage(103);
                        }
                    }
                }
                break;
            }
        }
    };


    public interface OnRewardCallback {
        void onRecvMessage(int cmd);
    }

}
