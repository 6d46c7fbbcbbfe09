package com.quadania.dudu.bean.entity.im;

/**
 * One friend (or stranger) conversation in RecvFriendMsgQueue / RecvTempMsgQueue. It is
 * RecvTempMsgQueueItem under the name the queues use; all members, MSG_QUEUE_TIME_DESC included,
 * come from there.
 */
public class RecvFriendMsgQueueItem extends RecvTempMsgQueueItem {

}
