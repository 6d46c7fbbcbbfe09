package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvDiscussTempMsgObj;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Groups received messages into one item per sender (temp chat from a discussion member),
 * kept sorted newest first. Each public method locks both this object and the list.
 */
public class RecvDiscussTempMsgQueue {

    /**
     * Public; code that reads or changes the list from outside should lock msgQueue as these
     * methods do.
     */
    public LinkedList<RecvDiscussTempMsgQueueItem> msgQueue = new LinkedList<RecvDiscussTempMsgQueueItem>();

    /**
     * Appends to the existing item whose last message has the same UserId, or creates a new item.
     */
    public synchronized void addMessage(RecvDiscussTempMsgObj msg) {
        synchronized (msgQueue) {
            RecvDiscussTempMsgQueueItem targetMsgItem = null;
            for (RecvDiscussTempMsgQueueItem item : msgQueue) {
                // msg must not be null, since its UserId is read here; the match is on the sender
                // alone, whatever the discussion.
                if (msg.UserId == item.lastMsg.UserId) {
                    targetMsgItem = item;
                    break;
                }
            }

            if (targetMsgItem == null) {
                targetMsgItem = new RecvDiscussTempMsgQueueItem();
                // The item receives its message below, before the locks are released, so every
                // item in the list has a lastMsg.
                msgQueue.add(targetMsgItem);
            }

            targetMsgItem.addMessage(msg);

            // Collections.sort is stable, so items with equal times keep their order.
            Collections.sort(msgQueue, RecvDiscussTempMsgQueueItem.MSG_QUEUE_TIME_DESC);
        }
    }

    /**
     * Copies this queue's items into the given queue, replacing its contents; the items themselves
     * are shared, not copied.
     */
    public synchronized void swapMsgQueue(RecvDiscussTempMsgQueue recvDiscussTempMsgQueue) {
        synchronized (msgQueue) {
            // Both lists then hold the same item objects. Passing this queue itself empties it,
            // since clear runs before addAll.
            recvDiscussTempMsgQueue.msgQueue.clear();
            recvDiscussTempMsgQueue.msgQueue.addAll(msgQueue);
        }
    }

    /**
     * Counts unread messages across all items; an empty queue gives 0.
     */
    public synchronized int noReadedQueueMsgCount() {
        synchronized (msgQueue) {
            int count = 0;
            for (int i = 0; i < msgQueue.size(); i++) {
                RecvDiscussTempMsgQueueItem queueItem = msgQueue.get(i);
                for (int iItem = 0; iItem < queueItem.allMsgs.size(); iItem++) {
                    // Counts every message in allMsgs that is still unread, not just lastMsg, so
                    // each addMessage raises the count until isReaded is set.
                    if (!queueItem.allMsgs.get(iItem).isReaded) {
                        count ++;
                    }
                }
            }

            return count;
        }
    }

}
