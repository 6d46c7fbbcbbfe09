/*
 * Holds the id, show id, face file and display name from a friend-added notice, together with a
 * timestamp set locally.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class FriendAddedByOtherRespObj extends BaseJsonRespObj
{
    /**
     * Milliseconds from the local clock, stamped when the object is constructed. toString does not
     * print it.
     */
    public long time = new Date().getTime();
    private static final long serialVersionUID = 1L;
    @SerializedName("DuDuId")
    public int duDuId;
    @SerializedName("DuDuShowId")
    public int duDuShowId;
    @SerializedName("FaceFile")
    public String faceFile;
    @SerializedName("DisplayName")
    public String displayName;

    @Override
    public String toString()
    {
        return "FriendAddedByOtherRespObj [DuDuId=" + duDuId + ", DuDuShowId=" + duDuShowId + ", FaceFile=" + faceFile
            + ", DisplayName=" + displayName + "]";
    }

}
