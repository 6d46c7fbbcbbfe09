/*
 * Holds a notice that a flock was transferred to the current user: the sender's name and ids, plus
 * the flock's id, name and face file, all mapped from JSON by Gson.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvTransferFlockToMeRespObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("DuDuId")
    public int duDuId;

    @SerializedName("DuDuShowId")
    public int duDuShowId;
    
    @SerializedName("FlockId")
    public int flockId;

    @SerializedName("FlockName")
    public String flockName;

    @SerializedName("FaceFile")
    public String faceFile;

    /**
     * Has no annotation, so it keeps the epoch milliseconds taken when the object was built,
     * unless the JSON carries a key named time.
     */
    public long time = new Date().getTime();

    @Override
    public String toString() {
        return "RecvTransferFlockToMeRespObj [DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
                + duDuShowId + ", FlockName=" + flockName + ", FlockId=" + flockId + ", FaceFile=" + faceFile
                + ", time=" + time + "]";
    }

}
