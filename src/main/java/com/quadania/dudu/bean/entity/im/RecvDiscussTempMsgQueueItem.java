package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvDiscussTempMsgObj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One conversation entry of RecvDiscussTempMsgQueue: all messages plus the latest one and its timestamp,
 * used for ordering.
 */
public class RecvDiscussTempMsgQueueItem {

    public static final Comparator<RecvDiscussTempMsgQueueItem> MSG_QUEUE_TIME_DESC = new
    Comparator<RecvDiscussTempMsgQueueItem>() {

        @Override
        public int compare(RecvDiscussTempMsgQueueItem lhs, RecvDiscussTempMsgQueueItem rhs) {
            // Newest first, as in RecvTempMsgQueueItem.
            return lhs.recvTime < rhs.recvTime ? 1 : (lhs.recvTime == rhs.recvTime ? 0 : -1);
        }
    };

    public RecvDiscussTempMsgObj lastMsg;
    public long recvTime;
    public List<RecvDiscussTempMsgObj> allMsgs = new ArrayList<RecvDiscussTempMsgObj>();

    /**
     * A null message is ignored; otherwise it becomes lastMsg and sets recvTime.
     */
    public void addMessage(RecvDiscussTempMsgObj msgObj) {
        if (msgObj != null) {
            // Nothing here removes from allMsgs, so it grows with each message from this sender.
            allMsgs.add(msgObj);
            this.lastMsg = msgObj;
            // Ordering follows the message's Timestamp, not the local time of arrival.
            this.recvTime = msgObj.Timestamp;
        }
    }

}
