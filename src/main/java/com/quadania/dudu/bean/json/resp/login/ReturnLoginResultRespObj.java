/*
 * Carries the login result code from the server and turns it into a message for the user. The
 * instance initializer fills a per-object table from code to message. getErrorStr then looks up
 * serverRetCode in that table and falls back to the entry under 0.
 */
package com.quadania.dudu.bean.json.resp.login;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 登录结果
 * 包含登录认证后验证token的结果
 */
public class ReturnLoginResultRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("ServerRetCode")
    public int serverRetCode;
    /**
     * Package-private and built again for each instance by the initializer below.
     */
    SparseArray<String> errors = new SparseArray<String>();

    {
        errors.put(0, "未知错误");
        errors.put(4, "密码错误");
        errors.put(6, "账号正在使用");
        errors.put(7, "网关服务器未开");
        errors.put(13, "用户档案不存在");
        errors.put(21, "token错误");
        errors.put(22, "版本号错误");
        errors.put(23, "网关服务器异常");
        errors.put(24, "未知错误");
        errors.put(25, "令牌验证服务器超载");
        errors.put(26, "登录超出了服务器单位时间允许的上限");
        errors.put(30, "密保不正确");
    }

    public String getErrorStr() {
        String error = errors.get(serverRetCode);
        // An unmapped code such as 5 gives null, which isEmpty counts as empty, so the generic
        // entry for 0 is returned instead and the result is not null.
        if (TextUtils.isEmpty(error)) {
            error = errors.get(0);
        }
        return error;
    }

    @Override
    public String toString() {
        return "ReturnLoginResultRespObj [ServerRetCode=" + serverRetCode + "]";
    }

}
