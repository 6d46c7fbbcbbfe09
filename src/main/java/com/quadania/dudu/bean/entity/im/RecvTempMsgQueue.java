/*
 * Keeps received friend messages grouped into one item per sender, so a list can show each sender
 * once. addMessage finds or creates the sender's item, appends the message and re-sorts the whole
 * list. The other methods take snapshots or count unread messages. Every public method locks both
 * this object and msgQueue. Because msgQueue is public, outside code that locks msgQueue also
 * coordinates with these methods.
 */
package com.quadania.dudu.bean.entity.im;

import com.quadania.dudu.bean.json.resp.im.RecvFriendMsgObj;

import java.util.Collections;
import java.util.LinkedList;

public class RecvTempMsgQueue {

    /**
     * Holds one RecvFriendMsgQueueItem per sender. The order is set by the item comparator after
     * each add.
     */
    public LinkedList<RecvFriendMsgQueueItem> msgQueue = new LinkedList<RecvFriendMsgQueueItem>();

    public synchronized void addMessage(RecvFriendMsgObj msg) {
        // The monitor on this object is already held. The inner lock on the public list also
        // guards against code that synchronizes only on msgQueue.
        synchronized (msgQueue) {
            RecvFriendMsgQueueItem targetMsgItem = null;
            for (RecvFriendMsgQueueItem item : msgQueue) {
                // Items are matched by the sender of their most recent message. Only the first
                // match is used, so a second item for the same sender is never reached.
                if (msg.UserId == item.lastMsg.UserId) {
                    targetMsgItem = item;
                    break;
                }
            }

            // A first message from a new sender creates a new item at the list's end. The sort
            // below then moves it to its proper place.
            if (targetMsgItem == null) {
                targetMsgItem = new RecvFriendMsgQueueItem();
                msgQueue.add(targetMsgItem);
            }

            targetMsgItem.addMessage(msg);

            // The list is re-sorted on every add, because the updated item's time may now place it
            // elsewhere.
            Collections.sort(msgQueue, RecvFriendMsgQueueItem.MSG_QUEUE_TIME_DESC);
        }
    }

    /**
     * Replaces the argument's contents with this queue's items. The two lists then share the same
     * item objects, so later changes to an item show in both. Only this queue's locks are taken.
     */
    public synchronized void swapMsgQueue(RecvTempMsgQueue recvTempMsgQueue) {
        synchronized (msgQueue) {
            recvTempMsgQueue.msgQueue.clear();
            recvTempMsgQueue.msgQueue.addAll(msgQueue);
        }
    }

    /**
     * Counts unread messages across all senders; an empty queue gives 0. My own messages (those
     * sent from the PC) are never unread.
     */
    public synchronized int noReadedQueueMsgCount() {
        synchronized (msgQueue) {
            int count = 0;
            for (int i = 0; i < msgQueue.size(); i++) {
                RecvFriendMsgQueueItem queueItem = msgQueue.get(i);
                for (int iItem = 0; iItem < queueItem.allMsgs.size(); iItem++) {
                    if (!queueItem.allMsgs.get(iItem).isReaded && !queueItem.allMsgs.get(iItem).isMySend) {
                        count ++;
                    }
                }
            }

            return count;
        }
    }

    /**
     * Finds the first item holding any message from userId, then counts that item's unread
     * messages (not my own); returns 0 when no item matches.
     */
    public synchronized int noReadedItemMsgCount(long userId) {
        synchronized (msgQueue) {
            int count = 0;

            // This is set to an index inside the found item's message list. Beyond that, it only
            // signals that a match was found.
            int targetIndex = -1;
            RecvFriendMsgQueueItem targetItem = null;
            for (int i = 0; i < msgQueue.size(); i++) {
                targetItem = msgQueue.get(i);
                for (int iItem = 0; iItem < targetItem.allMsgs.size(); iItem++) {
                    RecvFriendMsgObj recvMsg = targetItem.allMsgs.get(iItem);
                    if (recvMsg.UserId == userId) {
                        targetIndex = iItem;
                        break;
                    }
                }

                if (targetIndex != -1) {
                    break;
                }
            }

            if (targetIndex != -1) {
                for (int i = 0; i < targetItem.allMsgs.size(); i++) {
                    RecvFriendMsgObj recvMsg = targetItem.allMsgs.get(i);
                    if (!recvMsg.isReaded && !recvMsg.isMySend) {
                        count ++;
                    }
                }
            }

            return count;
        }
    }

}
