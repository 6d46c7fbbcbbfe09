/*
 * Carries the server's client suspend or activate message as a single IsSleep integer that Gson
 * fills.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

 /**
  * 执行结果: 客户端挂起和激活消息
  */

public class RecvClientSleepOrActivateRespObj extends BaseJsonRespObj {
	private static final long serialVersionUID = 1L;

    @SerializedName("IsSleep")
    public int isSleep;
}
