/*
 * Holds another user's profile, returned after viewing that user, filled by Gson from capitalized
 * JSON keys. Here the ids are longs, unlike the int ids in GetMainCharInfoObj.
 */
package com.quadania.dudu.bean.json.resp.user;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 返回他人信息
 * 查看他人信息或陌生人信息之后返回
 */
public class ReturnOtherInfoObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("DuDuId")
    public long duDuId;

    @SerializedName("DuDuShowId")
    public long duDuShowId;

    @SerializedName("FaceFile")
    public String faceFile;

    @SerializedName("Level")
    public int level;

    @SerializedName("Mood")
    public String mood;

    @SerializedName("ResidentChannelName")
    public String residentChannelName;
    
    @SerializedName("VIPLevel")
    public int vIPLevel;

    @SerializedName("VIPState")
    public int vIPState;
    
    /**
     * Kept as the server's integer flag rather than a boolean.
     */
    @SerializedName("IsFriend")
    public int isFriend;
    
    @SerializedName("FlowerNum")
    public int flowerNum;
    
    @SerializedName("Medal")
    public int medal;
    
    @Override
	public String toString() {
		// Prints only the first seven fields; VIPLevel, VIPState, IsFriend, FlowerNum and Medal
		// are not part of this string.
		return "ReturnOtherInfoObj [DisplayName=" + displayName + ", DuDuId="
				+ duDuId + ", DuDuShowId=" + duDuShowId + ", FaceFile="
				+ faceFile + ", Level=" + level + ", Mood=" + mood
				+ ", ResidentChannelName=" + residentChannelName + "]";
	}

}
