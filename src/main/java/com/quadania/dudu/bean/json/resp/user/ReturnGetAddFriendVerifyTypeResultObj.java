/*
 * Response body holding the add-friend verification setting. Gson reads verifyType from the key
 * "VerifyType"; when the key is absent the field stays 0, which is none of the listed codes.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * My add-friend verification setting: 1 allow anyone, 2 need verification, 3 refuse all.
 */
public class ReturnGetAddFriendVerifyTypeResultObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    @SerializedName("VerifyType")
    public int verifyType;

    @Override
    public String toString() {
        return "ReturnGetAddFriendVerifyTypeResultObj [verifyType=" + verifyType + "]";
    }

}
