/*
 * Holds a temporary discussion message. Only the sender id is renamed, from the JSON key DuDuId;
 * all other fields use their own names as keys.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvDiscussTempMsgObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    /**
     * Filled from DuDuId, so a message without that key leaves UserId at 0.
     */
    @SerializedName("DuDuId")
    public long UserId;
    
    public String DisplayName;

    public String FaceFile;

    public String Message;

    public String DiscussName;

    public long DiscussId;
    
    /**
     * The sender's show id, kept separate from the internal UserId.
     */
    public long UserShowId;

    public long Timestamp;
    
    public boolean isReaded;

    public boolean isMySend;
    @Override
    public String toString() {
        return "RecvDiscussTempMsgObj [DisplayName=" + DisplayName + ", FaceFile=" + FaceFile + ", Message=" + Message
                + ", ,DiscussId=" + DiscussId + ", DiscussName=" + DiscussName  + ",UserId=" + UserId + ",UserShowId=" + UserShowId+ ", Timestamp="
                + Timestamp + ",isMySend="+isMySend+"]";
    }
}
