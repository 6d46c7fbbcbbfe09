/*
 * Notice that an admin removed a member from a flock. It holds the admin's display name, id and
 * show id, the flock id and name, and the member's id and show id.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvKickOffByAdminRespObj extends BaseJsonRespObj
{

    private static final long serialVersionUID = 1L;

    @SerializedName("AdminDisplayName")
    public String adminDisplayName;
    @SerializedName("AdminId")
    public int adminId;
    @SerializedName("AdminShowId")
    public int adminShowId;
    @SerializedName("FlockId")
    public int flockId;
    @SerializedName("FlockName")
    public String flockName;
    /**
     * Kept apart from adminId so that both the acting admin and the removed member are identified.
     */
    @SerializedName("MemberId")
    public int memberId;
    @SerializedName("MemberShowId")
    public int memberShowId;
    /**
     * Local construction time in milliseconds, set on this side rather than read from a server
     * field.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvKickOffByAdminRespObj [AdminDisplayName=" + adminDisplayName + ", AdminId=" + adminId
            + ", AdminShowId=" + adminShowId + ", FlockId=" + flockId + ", FlockName=" + flockName + ", MemberId="
            + memberId + ", MemberShowId=" + memberShowId + ", time=" + time + "]";
    }

}
