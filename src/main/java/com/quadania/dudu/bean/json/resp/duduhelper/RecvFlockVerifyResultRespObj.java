/*
 * Result of a flock verification. It holds the user's display name, ids and face file, the flock
 * id and name, an accept code and a message, plus a timestamp set locally.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvFlockVerifyResultRespObj extends BaseJsonRespObj
{

    private static final long serialVersionUID = 1L;
    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("DuDuId")
    public int duDuId;
    @SerializedName("DuDuShowId")
    public int duDuShowId;
    @SerializedName("FaceFile")
    public String faceFile;
    @SerializedName("FlockId")
    public int flockId;
    @SerializedName("FlockName")
    public String flockName;
    /**
     * An int code, not a boolean, and this class defines no accepted values for it.
     */
    @SerializedName("IsAccept")
    public int isAccept;
    @SerializedName("Message")
    public String message;
    /**
     * Set from the local clock when the object is built, and included by toString.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvFlockVerifyResultRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
            + duDuShowId + ", FaceFile=" + faceFile + ", FlockId=" + flockId + ", FlockName=" + flockName
            + ", IsAccept=" + isAccept + ", Message=" + message + ", time=" + time + "]";
    }

}
