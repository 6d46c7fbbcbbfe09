/*
 * Wraps a list of saved accounts parsed from JSON. Each AccountListItem holds one account's login
 * name, token, uid, nickname, face file and last login time. Only lastLoginTime is renamed by
 * annotation, so every other JSON key must match its Java field name exactly, including list.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.IJsonObj;

import java.util.Arrays;

/**
 * 执行结果: 获取帐号列表
 * 返回帐号列表
 */
public class GetAccountListObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the key is absent, and Arrays.toString then prints null.
     */
    public AccountListItem[] list;

    @Override
    public String toString() {
        return "ReturnAccountListObj [list=" + Arrays.toString(list) + "]";
    }

    public static class AccountListItem implements IJsonObj {
        private static final long serialVersionUID = 1L;

        public String account;

        public String facefile;

        @SerializedName("last_login_time")
        public long lastLoginTime;

        public String nickname;

        public String token;

        public int uid;

        @Override
        public String toString() {
            return "AccountListItem [uid=" + uid + ", account=" + account + ", token=" + token + ", lastLoginTime=" + lastLoginTime + ", nickname=" + nickname + ", facefile="
                    + facefile + "]";
        }

    }
}
