package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvDiscussMsgObj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One conversation entry of RecvDiscussMsgQueue: all messages plus the latest one and its timestamp,
 * used for ordering.
 */
public class RecvDiscussMsgQueueItem {

    public static final Comparator<RecvDiscussMsgQueueItem> MSG_QUEUE_TIME_DESC = new
    Comparator<RecvDiscussMsgQueueItem>() {

        @Override
        public int compare(RecvDiscussMsgQueueItem lhs, RecvDiscussMsgQueueItem rhs) {
            // Newest first, as in RecvTempMsgQueueItem.
            return lhs.recvTime > rhs.recvTime ? -1 : (lhs.recvTime == rhs.recvTime ? 0 : 1);
        }
    };

    public RecvDiscussMsgObj lastMsg;
    public long recvTime;
    public List<RecvDiscussMsgObj> allMsgs = new ArrayList<RecvDiscussMsgObj>();

    /**
     * A null message is ignored; otherwise it becomes lastMsg and sets recvTime.
     */
    public void addMessage(RecvDiscussMsgObj msgObj) {
        if (msgObj != null) {
            // Nothing here removes from allMsgs, so it grows with each message of the
            // conversation.
            allMsgs.add(msgObj);
            this.lastMsg = msgObj;
            // Ordering follows the message's timestamp, not the local time of arrival.
            this.recvTime = msgObj.timestamp;
        }
    }

}
