/*
 * Carries the result of a mic picture or mood upload: the stored picture name and a server code.
 * The UPSR constants name the codes, and a static table shared by all instances maps each code to
 * a message. isSuccess tests only for code 1, so code 4 (uploaded, under review) is not counted as
 * success.
 */
package com.quadania.dudu.bean.json.resp.user;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 返回更新签名上传图片结果
 */
public class ReturnUpdateMicPicResultObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("MicPicName")
    public String micPicName;

    /**
     * These reset codes, 7 and 8, come after the upload codes 0 to 6 in value even though they are
     * declared first.
     */
    public static final int UPSR_RESET_MOOD = 7;  //重置签名
    public static final int UPSR_RESET_PIC = 8;  //重置图片

    @SerializedName("ServerRetCode")
    public int serverRetCode;

    public static final int UPSR_SUCCESS = 1;

    public static final int UPSR_FAIL = 0;
    public static final int UPSR_TOOBIG = 2;
    public static final int UPSR_POINTNOTENOUGH = 3;

    public static final int UPSR_CHECKING = 4;
    public static final int UPSR_CHECKPASSED = 5;
    public static final int UPSR_CHECKNOTPASS = 6;

    /**
     * Filled once by the static block when the class loads, and then read by every instance.
     */
    static SparseArray<String> resultStrs = new SparseArray<String>();

    static {
        resultStrs.put(UPSR_SUCCESS, "上传成功");
        resultStrs.put(UPSR_FAIL, "上传失败");
        resultStrs.put(UPSR_TOOBIG, "上传失败，文件太大");
        resultStrs.put(UPSR_POINTNOTENOUGH, "上传失败，积分不够");
        resultStrs.put(UPSR_CHECKING, "上传成功，正在审核");
        resultStrs.put(UPSR_CHECKPASSED, "审核通过");
        resultStrs.put(UPSR_CHECKNOTPASS, "审核不通过");
        resultStrs.put(UPSR_RESET_MOOD, "重置签名");
        resultStrs.put(UPSR_RESET_PIC, "重置图片");
    }
    public boolean isSuccess() {
        return serverRetCode == UPSR_SUCCESS;
    }

    /**
     * Returns null for any code outside 0 to 8, because unlike the login lookup there is no
     * fallback entry.
     */
    public String getResultStr() {
        String result = resultStrs.get(serverRetCode);
        return result;
    }

    @Override
    public String toString() {
        return "ReturnUpdateMicPicResult [micPicName=" + micPicName + "; serverRetCode=" + serverRetCode + "]";
    }



}
