package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvFlockMsgObj;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Groups received messages into one item per flock, kept sorted newest first. Each public
 * method locks both this object and the list.
 */
public class RecvFlockMsgQueue {

    /**
     * Public; code that reads or changes the list from outside should lock msgQueue as these
     * methods do.
     */
    public LinkedList<RecvFlockMsgQueueItem> msgQueue = new LinkedList<RecvFlockMsgQueueItem>();

    /**
     * Appends to the existing item whose last message has the same FlockId, or creates a new item.
     */
    public synchronized void addMessage(RecvFlockMsgObj msg) {
        synchronized (msgQueue) {
            RecvFlockMsgQueueItem targetMsgItem = null;
            for (RecvFlockMsgQueueItem item : msgQueue) {
                // msg must not be null, since its FlockId is read here; the match is on FlockId
                // alone.
                if (msg.FlockId == item.lastMsg.FlockId) {
                    targetMsgItem = item;
                    break;
                }
            }

            if (targetMsgItem == null) {
                targetMsgItem = new RecvFlockMsgQueueItem();
                // The item receives its message below, before the locks are released, so every
                // item in the list has a lastMsg.
                msgQueue.add(targetMsgItem);
            }

            targetMsgItem.addMessage(msg);

            // Collections.sort is stable, so items with equal times keep their order.
            Collections.sort(msgQueue, RecvFlockMsgQueueItem.MSG_QUEUE_TIME_DESC);
        }
    }

    /**
     * Copies this queue's items into the given queue, replacing its contents; the items themselves
     * are shared, not copied.
     */
    public synchronized void swapMsgQueue(RecvFlockMsgQueue recvFlockMsgQueue) {
        synchronized (msgQueue) {
            // Both lists then hold the same item objects. Passing this queue itself empties it,
            // since clear runs before addAll.
            recvFlockMsgQueue.msgQueue.clear();
            recvFlockMsgQueue.msgQueue.addAll(msgQueue);
        }
    }

    /**
     * Counts unread messages across all items; an empty queue gives 0.
     */
    public synchronized int noReadedQueueMsgCount() {
        synchronized (msgQueue) {
            int count = 0;
            for (int i = 0; i < msgQueue.size(); i++) {
                RecvFlockMsgQueueItem queueItem = msgQueue.get(i);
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
