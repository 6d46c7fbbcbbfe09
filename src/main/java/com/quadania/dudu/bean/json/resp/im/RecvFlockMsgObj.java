/*
 * Holds a flock chat message. No field is annotated, so Gson matches each JSON key to the field
 * name exactly, capital letters included.
 */
package com.quadania.dudu.bean.json.resp.im;

import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

public class RecvFlockMsgObj extends BaseJsonRespObj {
    private static final long serialVersionUID = 1L;

    public String DisplayName;

    public String FaceFile;

    public String Message;
    
    public String FlockName;

    public long FlockId;
    
    public long UserId;

    public long Timestamp;
    
    /**
     * Both flags default to false when the JSON omits them.
     */
    public boolean isReaded;

    public boolean isMySend;

    @Override
    public String toString() {
        return "RecvFlockMsgObj [DisplayName=" + DisplayName +"UserId" +UserId +",FaceFile=" + FaceFile
                +",FlockId="+FlockId+",FlockName="+FlockName+"," + " Message=" + Message +",UserId="+ UserId + ", Timestamp="+ Timestamp+",isReaded="+isReaded+",isMySend="+isMySend+ "]";
    }

}
