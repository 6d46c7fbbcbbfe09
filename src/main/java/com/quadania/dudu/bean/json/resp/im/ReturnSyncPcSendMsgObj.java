package com.quadania.dudu.bean.json.resp.im;

import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;

/**
 * Push: a message I sent to a friend from the PC client. Field names are the JSON keys, as in
 * RecvFriendMsgObj; DuDuId is the friend it was sent to, Timestamp is in seconds.
 */
public class ReturnSyncPcSendMsgObj extends BaseJsonRespObj {

    private static final long serialVersionUID = 1L;

    public String DisplayName;
    public long DuDuId;
    public String FaceFile;
    public String Message;
    /**
     * Seconds: multiply by 1000 to get Java millisecond time.
     */
    public long Timestamp;

    @Override
    public String toString() {
        return "ReturnSyncPcSendMsgObj [DisplayName=" + DisplayName + ", DuDuId=" + DuDuId + ", FaceFile="
            + FaceFile + ", Message=" + Message + ", Timestamp=" + Timestamp + "]";
    }

}
