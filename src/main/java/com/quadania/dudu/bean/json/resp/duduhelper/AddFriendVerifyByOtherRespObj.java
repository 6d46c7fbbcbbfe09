/*
 * Fields from a friend verification notice sent by another user, read by Gson from PascalCase
 * keys, plus a timestamp set locally.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class AddFriendVerifyByOtherRespObj extends BaseJsonRespObj
{
    /**
     * Taken from the local clock, in milliseconds since the epoch, when the object is constructed.
     * It replaces nothing from the server unless the JSON has its own time key.
     */
    public long time = new Date().getTime();

    private static final long serialVersionUID = 1L;
    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("DuDuId")
    public int duDuId;
    @SerializedName("DuDuShowId")
    public int duDuShowId;
    @SerializedName("FaceFile")
    public String faceFile;
    @SerializedName("IsAccept")
    public int isAccept;
    @SerializedName("Message")
    public String message;

    @Override
    public String toString()
    {
        return "AddFriendVerifyByOtherRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
            + duDuShowId + ", FaceFile=" + faceFile + ", IsAccept=" + isAccept + ", Message=" + message + ", time="
            + time + "]";
    }

}
