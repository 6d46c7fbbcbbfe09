/*
 * Reply to an invitation. It holds the other user's display name, ids and face file, the flock id
 * and name, and an accept code.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvIsOtherAcceptInviteRespObj extends BaseJsonRespObj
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
     * Stored as an int code, and the class gives no boolean helper for reading it.
     */
    @SerializedName("IsAccept")
    public int isAccept;
    /**
     * Stamped from the local clock at construction. toString does not include it.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvIsOtherAcceptInviteRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
            + duDuShowId + ", FaceFile=" + faceFile + ", FlockId=" + flockId + ", FlockName=" + flockName
            + ", IsAccept=" + isAccept + "]";
    }

}
