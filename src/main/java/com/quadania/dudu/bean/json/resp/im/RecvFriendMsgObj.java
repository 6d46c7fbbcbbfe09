/*
 * Holds a one-to-one chat message with the sender's name, face file, text and time, and whether
 * the sender is a stranger.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvFriendMsgObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    public String DisplayName;

    /**
     * Read from the JSON key IsStranger; false when the key is absent.
     */
    public boolean IsStranger;

    public String FaceFile;

    public String Message;

    /**
     * The sender id comes from the JSON key DuDuId, not from UserId.
     */
    @SerializedName("DuDuId")
    public long UserId;

    public long Timestamp;

    public boolean isReaded;

    public boolean isMySend;
    
    @Override
    public String toString() {
        return "RecvFriendMsgObj [DisplayName=" + DisplayName + ", IsStranger=" + IsStranger + ", Message=" + Message
                + ", ,FaceFile=" + FaceFile + "," + "UserId=" + UserId + ", Timestamp=" + Timestamp + ",isReaded="+isReaded+",isMySend="+isMySend+"]";
    }
}
