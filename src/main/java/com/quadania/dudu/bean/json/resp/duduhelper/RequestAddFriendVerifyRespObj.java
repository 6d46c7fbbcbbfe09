/*
 * Holds a friend-request verification notice: the requester's ids, name and face file, a flock
 * name and nickname, and the request message, all mapped from JSON by Gson.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RequestAddFriendVerifyRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("DuDuId")
    public int duDuId;

    @SerializedName("DuDuShowId")
    public int duDuShowId;

    @SerializedName("FaceFile")
    public String faceFile;

    @SerializedName("FlockName")
    public String flockName;

    @SerializedName("FlockNickName")
    public String flockNickName;

    /**
     * The text the requester attached, read from the Message key; null when absent.
     */
    @SerializedName("Message")
    public String message;

    /**
     * Set to the epoch milliseconds at construction rather than from an annotated key; toString
     * does not print it.
     */
    public long time = new Date().getTime();

    @Override
    public String toString() {
        return "RequestAddFriendVerifyRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
                + duDuShowId + ", FaceFile=" + faceFile + ", FlockName=" + flockName + ", FlockNickName="+ flockNickName+ ", Message=" + message + "]";
    }

}
