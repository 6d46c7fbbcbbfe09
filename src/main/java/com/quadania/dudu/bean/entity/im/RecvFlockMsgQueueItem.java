package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvFlockMsgObj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One conversation entry of RecvFlockMsgQueue: all messages plus the latest one and its timestamp,
 * used for ordering.
 */
public class RecvFlockMsgQueueItem {

    public static final Comparator<RecvFlockMsgQueueItem> MSG_QUEUE_TIME_DESC = new
    Comparator<RecvFlockMsgQueueItem>() {

        @Override
        public int compare(RecvFlockMsgQueueItem lhs, RecvFlockMsgQueueItem rhs) {
            // Newest first, as in RecvTempMsgQueueItem.
            return lhs.recvTime > rhs.recvTime ? -1 : (lhs.recvTime < rhs.recvTime ? 1 : 0);
        }
    };

    public RecvFlockMsgObj lastMsg;
    public long recvTime;
    public List<RecvFlockMsgObj> allMsgs = new ArrayList<RecvFlockMsgObj>();

    /**
     * A null message is ignored; otherwise it becomes lastMsg and sets recvTime.
     */
    public void addMessage(RecvFlockMsgObj msgObj) {
        if (msgObj != null) {
            // Nothing here removes from allMsgs, so it grows with each message of the flock.
            allMsgs.add(msgObj);
            this.lastMsg = msgObj;
            // Ordering follows the message's Timestamp, not the local time of arrival.
            this.recvTime = msgObj.Timestamp;
        }
    }

}
