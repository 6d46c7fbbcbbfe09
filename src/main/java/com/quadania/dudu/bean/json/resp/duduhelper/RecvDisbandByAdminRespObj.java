/*
 * Notice that an admin disbanded a flock. Gson fills in the flock id and name and the admin's id,
 * show id and display name, and a timestamp is added locally.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvDisbandByAdminRespObj extends BaseJsonRespObj
{

    private static final long serialVersionUID = 1L;

    @SerializedName("FlockId")
    public int flockId;
    @SerializedName("FlockName")
    public String flockName;
    @SerializedName("AdminId")
    public int adminId;
    @SerializedName("AdminShowId")
    public int adminShowId;
    @SerializedName("AdminDisplayName")
    public String adminDisplayName;
    /**
     * Milliseconds from the local clock at construction, separate from any time the server sends.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvDisbandByAdminRespObj [FlockId=" + flockId + ", FlockName=" + flockName + ", AdminId=" + adminId
            + ", AdminShowId=" + adminShowId + ", AdminDisplayName=" + adminDisplayName + ", time=" + time + "]";
    }

}
