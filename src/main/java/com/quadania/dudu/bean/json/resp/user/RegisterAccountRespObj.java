package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Result of registering an account; success 0 = created, errStr is shown when not empty.
 */
public class RegisterAccountRespObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    /**
     * Any value other than 0 means the account was not created; a reply without Success also reads
     * as 0.
     */
    @SerializedName("Success")
    public int success;

    @SerializedName("ErrStr")
    public String errStr;

    @Override
    public String toString() {
        return "RegisterAccountRespObj [success=" + success + ", errStr=" + errStr + "]";
    }

}
