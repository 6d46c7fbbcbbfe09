/*
 * Invitation to join a flock. Gson reads the inviter's display name, ids and face file and the
 * flock id and name from PascalCase keys.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvInviteMeToJoinFlockRespObj extends BaseJsonRespObj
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
     * Local construction time in milliseconds since the epoch. A time key in the JSON, if present,
     * would replace it.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvInviteMeToJoinFlockRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
            + duDuShowId + ", FaceFile=" + faceFile + ", FlockId=" + flockId + ", FlockName=" + flockName + ", time="
            + time + "]";
    }

}
