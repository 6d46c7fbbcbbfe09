package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.LastContacterObj;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Recent contacts: one item per conversation (chat_type plus id) holding its latest message, kept
 * sorted newest first. Each public method locks both this object and the list.
 */
public class LastContacterMsgQueue {

    /**
     * Public; code that reads or changes the list from outside should lock msgQueue as these
     * methods do.
     */
    public LinkedList<LastContacterMsgQueueItem> msgQueue = new LinkedList<LastContacterMsgQueueItem>();

    /**
     * Replaces the last message of the item with the same chat_type and id, or creates a new item.
     */
    public synchronized void addMessage(LastContacterObj.LastContacterItem msg) {
        synchronized (msgQueue) {
            LastContacterMsgQueueItem targetMsgItem = null;
            for (LastContacterMsgQueueItem item : msgQueue) {
                // msg must not be null, since its fields are read here. Both chat_type and id must
                // match, so the same id under two chat types gives two items.
                if (msg.chat_type == item.lastMsg.chat_type && msg.id == item.lastMsg.id) {
                    targetMsgItem = item;
                    break;
                }
            }

            if (targetMsgItem == null) {
                targetMsgItem = new LastContacterMsgQueueItem();
                // The item receives its message below, before the locks are released, so every
                // item in the list has a lastMsg.
                msgQueue.add(targetMsgItem);
            }

            targetMsgItem.addMessage(msg);

            // Collections.sort is stable, so items with equal times keep their order.
            Collections.sort(msgQueue, LastContacterMsgQueueItem.MSG_QUEUE_TIME_DESC);
        }
    }

    /**
     * Copies this queue's items into the given queue, replacing its contents; the items themselves
     * are shared, not copied.
     */
    public synchronized void swapMsgQueue(LastContacterMsgQueue lastContacterMsgQueue) {
        synchronized (msgQueue) {
            // Both lists then hold the same item objects. Passing this queue itself empties it,
            // since clear runs before addAll.
            lastContacterMsgQueue.msgQueue.clear();
            lastContacterMsgQueue.msgQueue.addAll(msgQueue);
        }
    }

}
