/*
 * Flock join notice parsed by Gson. It holds a user's display name, ids and face file, the flock
 * id and name, and a message text, plus a timestamp set locally.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvJoinFlockNotifyRespObj extends BaseJsonRespObj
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
     * Free text, left null when the key is missing from the JSON.
     */
    @SerializedName("Message")
    public String message;
    /**
     * Milliseconds since the epoch from the local clock at construction, printed last by toString.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvJoinFlockNotifyRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
            + duDuShowId + ", FaceFile=" + faceFile + ", FlockId=" + flockId + ", FlockName=" + flockName + ", Message="
            + message + ", time=" + time + "]";
    }

}
