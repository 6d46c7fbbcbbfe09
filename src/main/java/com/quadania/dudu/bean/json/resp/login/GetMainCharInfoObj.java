/*
 * Holds the main character's profile from the server, filled by Gson. Each public field is bound
 * to a capitalized JSON key through @SerializedName, so renaming a Java field keeps the wire
 * mapping, but editing an annotation string breaks it. toString prints every field under its JSON
 * key name for logging.
 */
package com.quadania.dudu.bean.json.resp.login;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * 执行结果: 获取主角信息 返回角色基本信息
 */
public class GetMainCharInfoObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("CurState")
    public int curState;

    /**
     * The coin balance is held as a long rather than an int like the ids.
     */
    @SerializedName("DuDuCoins")
    public long duDuCoins;

    @SerializedName("DuDuId")
    public int duDuId;

    @SerializedName("DuDuShowId")
    public int duDuShowId;

    @SerializedName("FaceFile")
    public String faceFile;

    @SerializedName("Mood")
    public String mood;

    @SerializedName("NickName")
    public String nickName;

    @SerializedName("VIPLevel")
    public int vIPLevel;

    @SerializedName("VIPState")
    public int vIPState;

    /**
     * Flags such as IsGuest are ints, not booleans, so the server's numbers are kept exactly as
     * sent.
     */
    @SerializedName("IsGuest")
    public int isGuest;

    @SerializedName("Medal")
    public int medal;

    @SerializedName("PlayGame1")
    public String playGame1;

    @SerializedName("PlayGame2")
    public String playGame2;

    @SerializedName("Level")
    public int level;

    @Override
    public String toString() {
        return "GetMainCharInfoObj [CurState=" + curState + ", DuDuCoins=" + duDuCoins + ", DuDuId=" + duDuId + ", DuDuShowId=" + duDuShowId + ", FaceFile=" + faceFile + ", Mood="
                + mood + ", NickName=" + nickName + ", VIPLevel=" + vIPLevel + ", VIPState=" + vIPState + ", IsGuest=" + isGuest + ", Medal=" + medal + ", PlayGame1=" + playGame1
                + ", PlayGame2=" + playGame2 + ", Level=" + level + "]";
    }

}
