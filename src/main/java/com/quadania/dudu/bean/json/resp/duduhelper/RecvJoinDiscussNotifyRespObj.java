/*
 * Notice of joining a discussion group. It holds the user's display name and ids, the discussion's
 * face file, id and name, and a timestamp set locally.
 */
package com.quadania.dudu.bean.json.resp.duduhelper;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

import java.util.Date;

public class RecvJoinDiscussNotifyRespObj extends BaseJsonRespObj
{

    private static final long serialVersionUID = 1L;

    @SerializedName("DisplayName")
    public String displayName;
    @SerializedName("DuDuId")
    public int duDuId;
    @SerializedName("DuDuShowId")
    public int duDuShowId;
    /**
     * The key is DiscussFaceFile, not FaceFile as in the other notices, so this face file belongs
     * to the discussion rather than the user.
     */
    @SerializedName("DiscussFaceFile")
    public String discussFaceFile;
    @SerializedName("DiscussId")
    public int discussId;
    @SerializedName("DiscussName")
    public String discussName;
    /**
     * Local clock time, in milliseconds, taken at construction.
     */
    public long time = new Date().getTime();

    @Override
    public String toString()
    {
        return "RecvJoinDiscussNotifyRespObj [DiscussFaceFile=" + discussFaceFile + ", DiscussId=" + discussId
            + ", DiscussName=" + discussName + ", DisplayName=" + displayName + ", DuDuId=" + duDuId + ", DuDuShowId="
            + duDuShowId + ", time=" + time + "]";
    }

}
