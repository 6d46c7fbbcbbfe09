/*
 * Groups messages under one entry, which keeps every message, the latest one and its timestamp.
 * Entries can be ordered newest first with the shared comparator.
 */
package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvFriendMsgObj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RecvTempMsgQueueItem {

    /**
     * The comparator compares instead of subtracting, so large long values cannot overflow an int
     * result. For example, with lhs 5 and rhs 3 it returns -1, so the entry at 5 sorts first.
     */
    public static final Comparator<RecvTempMsgQueueItem> MSG_QUEUE_TIME_DESC = new
    Comparator<RecvTempMsgQueueItem>() {

        @Override
        public int compare(RecvTempMsgQueueItem lhs, RecvTempMsgQueueItem rhs) {
            // Sorts newest first.
            return lhs.recvTime < rhs.recvTime ? 1 : (lhs.recvTime > rhs.recvTime ? -1 : 0);
        }
    };

    /**
     * This is null until the first non-null message is added.
     */
    public RecvFriendMsgObj lastMsg;
    /**
     * This is 0 while empty. It takes the Timestamp of the last message added, not the largest
     * one.
     */
    public long recvTime;
    public List<RecvFriendMsgObj> allMsgs = new ArrayList<RecvFriendMsgObj>();

    /**
     * Delegates with null, which addMessage ignores, so the entry starts empty.
     */
    public RecvTempMsgQueueItem() {
        this(null);
    }

    public RecvTempMsgQueueItem(RecvFriendMsgObj recvFriendMsgObj) {
        addMessage(recvFriendMsgObj);
    }

    /**
     * A null message is skipped and leaves every field unchanged.
     */
    public void addMessage(RecvFriendMsgObj msgObj) {
        if (msgObj != null) {
            allMsgs.add(msgObj);
            this.lastMsg = msgObj;
            this.recvTime = msgObj.Timestamp;
        }
    }

}
