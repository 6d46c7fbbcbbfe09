/*
 * Holds an account name and its numeric type, parsed by Gson from keys of the same names; toString
 * prints both for logging.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 返回账号类型
 */
public class ReturnAccountTypeObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * A raw int code; its values are not interpreted in this class.
     */
    @SerializedName("accountType")
    public int accountType;

    @SerializedName("account")
    public String account;

    @Override
    public String toString() {
        return "ReturnAccountTypeObj [accountType=" + accountType + ", account=" + account + "]";
    }


}
