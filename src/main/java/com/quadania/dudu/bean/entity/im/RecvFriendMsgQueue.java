package com.quadania.dudu.bean.entity.im;

/**
 * Received friend messages, one RecvFriendMsgQueueItem per sender, newest first. Behaves exactly
 * like RecvTempMsgQueue (which holds the stranger messages); it is its own type only so that
 * ImModule keeps the two queues apart (one swapMsgQueue overload each).
 */
public class RecvFriendMsgQueue extends RecvTempMsgQueue {

}
