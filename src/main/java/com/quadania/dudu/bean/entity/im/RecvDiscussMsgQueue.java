package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvDiscussMsgObj;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Groups received messages into one item per discussion group,
 * kept sorted newest first. Each public method locks both this object and the list.
 */
public class RecvDiscussMsgQueue {

    /**
     * Public; code that reads or changes the list from outside should lock msgQueue as these
     * methods do.
     */
    public LinkedList<RecvDiscussMsgQueueItem> msgQueue = new LinkedList<RecvDiscussMsgQueueItem>();

    /**
     * Appends to the existing item whose last message has the same discussId, or creates a new item.
     */
    public synchronized void addMessage(RecvDiscussMsgObj msg) {
        synchronized (msgQueue) {
            RecvDiscussMsgQueueItem targetMsgItem = null;
            for (RecvDiscussMsgQueueItem item : msgQueue) {
                // msg must not be null, since its discussId is read here; the match is on
                // discussId alone.
                if (msg.discussId == item.lastMsg.discussId) {
                    targetMsgItem = item;
                    break;
                }
            }

            if (targetMsgItem == null) {
                targetMsgItem = new RecvDiscussMsgQueueItem();
                // The item receives its message below, before the locks are released, so every
                // item in the list has a lastMsg.
                msgQueue.add(targetMsgItem);
            }

            targetMsgItem.addMessage(msg);

            // Collections.sort is stable, so items with equal times keep their order.
            Collections.sort(msgQueue, RecvDiscussMsgQueueItem.MSG_QUEUE_TIME_DESC);
        }
    }

    /**
     * Copies this queue's items into the given queue, replacing its contents; the items themselves
     * are shared, not copied.
     */
    public synchronized void swapMsgQueue(RecvDiscussMsgQueue recvDiscussMsgQueue) {
        synchronized (msgQueue) {
            // Both lists then hold the same item objects. Passing this queue itself empties it,
            // since clear runs before addAll.
            recvDiscussMsgQueue.msgQueue.clear();
            recvDiscussMsgQueue.msgQueue.addAll(msgQueue);
        }
    }

    /**
     * Counts unread messages across all items; an empty queue gives 0.
     */
    public synchronized int noReadedQueueMsgCount() {
        synchronized (msgQueue) {
            int count = 0;
            for (int i = 0; i < msgQueue.size(); i++) {
                RecvDiscussMsgQueueItem queueItem = msgQueue.get(i);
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
