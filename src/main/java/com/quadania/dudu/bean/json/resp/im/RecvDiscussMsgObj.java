/*
 * Holds one discussion-group message: the sender's id, name and face file, the discussion id and
 * name, the text and a timestamp, all mapped from JSON by Gson.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvDiscussMsgObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    @SerializedName("DisplayName")
    public String displayName;

    @SerializedName("FaceFile")
    public String faceFile;

    @SerializedName("Message")
    public String message;

    @SerializedName("DiscussName")
    public String discussName;

    /**
     * Ids are longs, so values beyond the int range still parse.
     */
    @SerializedName("DiscussId")
    public long discussId;
    
    @SerializedName("UserId")
    public long userId;

    @SerializedName("Timestamp")
    public long timestamp;
    
    /**
     * The read and sent-by-me flags also come from JSON keys with the same names; if those keys
     * are absent, both flags stay false.
     */
    @SerializedName("isReaded")
    public boolean isReaded;

    @SerializedName("isMySend")
    public boolean isMySend;

    @Override
    public String toString() {
        return "RecvDiscussMsgObj [DisplayName=" + displayName +"UserId" +userId +",FaceFile=" + faceFile
                +",DiscussId="+discussId+",DiscussName="+discussName+ ", Message=" + message +",UserId="+ userId + ", Timestamp="+ timestamp +",isReaded="+isReaded+",isMySend="+isMySend+"]";
    }

}
