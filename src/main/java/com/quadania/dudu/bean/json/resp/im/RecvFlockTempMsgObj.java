/*
 * Holds a temporary flock message. It adds show ids for the user and the flock next to the
 * internal ids, all mapped from JSON by Gson.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvFlockTempMsgObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;
    
    /**
     * Read from DuDuId, not from a UserId key, so JSON that carries only UserId leaves this at 0.
     */
    @SerializedName("DuDuId")
    public long UserId;

    public String DisplayName;

    public String FaceFile;

    public String Message;
    
    public String FlockName;

    public long FlockId;
    
    public long UserShowId;

    /**
     * Show id of the flock, printed by toString next to FlockId.
     */
    public long FlockShowId;
    
    public long Timestamp;
    
    public boolean isReaded;
    
    public boolean isMySend;

    @Override
    public String toString() {
        return "RecvFlockTempMsgObj [DisplayName=" + DisplayName + ", FaceFile=" + FaceFile + ", Message=" + Message
                + ", ,FlockId=" + FlockId + ", FlockName=" + FlockName + ",FlockShowId=" + FlockShowId  + "," + "UserId=" + UserId +",UserShowId=" + UserShowId+ ", Timestamp="
                + Timestamp + ",isReaded="+isReaded+",isMySend="+isMySend+"]";
    }
}
