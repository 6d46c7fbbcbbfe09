package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.LastContacterObj;

import java.util.Comparator;

/**
 * One recent-contacts row of LastContacterMsgQueue: the latest message of one conversation and
 * its timestamp, used for ordering.
 */
public class LastContacterMsgQueueItem {

    public static final Comparator<LastContacterMsgQueueItem> MSG_QUEUE_TIME_DESC = new
    Comparator<LastContacterMsgQueueItem>() {

        @Override
        public int compare(LastContacterMsgQueueItem lhs, LastContacterMsgQueueItem rhs) {
            // Newest first, as in RecvTempMsgQueueItem.
            return lhs.recvTime < rhs.recvTime ? 1 : (lhs.recvTime > rhs.recvTime ? -1 : 0);
        }
    };

    /**
     * Null until the first non-null message.
     */
    public LastContacterObj.LastContacterItem lastMsg;
    public long recvTime;

    /**
     * A null message is ignored; otherwise it replaces lastMsg and sets recvTime.
     */
    public void addMessage(LastContacterObj.LastContacterItem msgObj) {
        if (msgObj != null) {
            this.lastMsg = msgObj;
            // Ordering follows the message's own timeStamp, not the local time of arrival.
            this.recvTime = msgObj.timeStamp;
        }
    }

}
