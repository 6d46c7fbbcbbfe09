/*
 * Holds the account id and name returned when an account is claimed, with the JSON key accid
 * mapped to accId; toString prints both.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 巨人领取账号
 */
public class ReturnGiantInfoObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("accid")
    public int accId;

    @SerializedName("account")
    public String account;

    @Override
    public String toString() {
        return "ReturnGiantInfoObj [accId=" + accId + ", account=" + account + "]";
    }

}
