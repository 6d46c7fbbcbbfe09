/*
 * Holds the fields of a notice that a user left a flock, filled by Gson from the JSON keys named
 * in the @SerializedName annotations, and rendered for logging by toString.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvLeaveFlockNotifyRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * Keys missing from the JSON leave the int ids at 0 and the strings null.
     */
    @SerializedName("DuDuId")
    public int duDuId;

    @SerializedName("DuDuShowId")
    public int duDuShowId;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("FaceFile")
    public String faceFile;

    /**
     * Unlike the ids above, the flock id is a String, so Gson keeps a JSON number or string here
     * as text.
     */
    @SerializedName("FlockId")
    public String FlockId;

    @SerializedName("FlockName")
    public String FlockName;



    @Override
    public String toString() {
        return "RecvLeaveFlockNotifyRespObj [DuDuId=" + duDuId + ", DuDuShowId=" + duDuShowId + ", DisplayName="
                + displayName + ", FaceFile=" + faceFile + ", FlockId=" + FlockId + ", FlockName=" + FlockName + "]";
    }

}
