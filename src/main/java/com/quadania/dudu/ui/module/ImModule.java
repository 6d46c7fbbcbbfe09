/*
 * Keeps the instant-messaging state for the logged-in account as a single shared object, and
 * updates it from server responses that arrive tagged with minor command codes. init registers an
 * inner dispatcher for the codes in cmds. That dispatcher routes each response to a do* handler.
 * The handler parses the JSON into a typed object and does one or more of these: replaces the
 * friend, recent-contact or group data; appends to one of seven message queues; shows a
 * notification; posts a callback to the UI listener. Callers read the results through the getters,
 * the public queues and getUnReadCount. onAccountLogout drops the lists and empties every queue.
 */
package com.quadania.dudu.ui.module;

import android.os.Handler;

import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.entity.im.LastContacterMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussTempMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFlockMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFlockTempMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFriendMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvTempMsgQueue;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.resp.im.FriendStatusChangedMsgObj;
import com.quadania.dudu.bean.json.resp.im.LastContacterObj;
import com.quadania.dudu.bean.json.resp.im.RecvDiscussMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvDiscussTempMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFlockMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFlockTempMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFriendMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvGroupDetailsUpdateObj;
import com.quadania.dudu.bean.json.resp.im.RecvUserDetailsUpdateObj;
import com.quadania.dudu.bean.json.resp.im.ReturnFlockListObj;
import com.quadania.dudu.bean.json.resp.im.ReturnFriendsListObj;
import com.quadania.dudu.bean.json.resp.im.ReturnSyncPcSendMsgObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.IMJsonDispatch;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.util.FlockComparator;
import com.quadania.dudu.util.PingYinUtil;
import com.quadania.dudu.util.PinyinComparator;

import java.util.Arrays;
import java.util.Locale;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Implements ILife for init/unInit registration and IAccount for the login/logout hooks.
 */
public class ImModule implements ILife, Cmds.IMMinorCmds, IAccount {

    /**
     * Built eagerly in the static initializer, so the fields below, including uiHandler, are
     * created on whichever thread first loads this class.
     */
    static ImModule instance = new ImModule();

    /**
     * Minor command codes that init registers and unInit removes. Each one has a matching case in
     * ImModuleDispatch.onNextRespJson. A code added here without a case is accepted by the
     * dispatcher and then silently ignored.
     */
    int[] cmds = new int[]
            {
                    // 联系人列表返回
                    1,

                    // 好友状态更新通知
                    103,

                    // 最后消息更新返回
                    131,

                    // 好友发来聊天的通知
                    101,

                    // 群聊天的通知
                    107,

                    // 讨论组聊天信息
                    111,

                    // 群临时会话的通知
                    105,

                    // 讨论组临时聊天的通知
                    151,

                    // 用户信息更新通知
                    153,

                    // 群信息更新通知
                    155,

                    // 讨论组信息更新通知
                    157,

                    // PC端信息同步
                    149};

    /** 联系人列表是否有更新 */
    boolean friendListChanged = false;
    /** 群列表是否有更新 */
    boolean flockListChanged = false;
    /** 好友对象。 */
    ReturnFriendsListObj returnFriendsListObj;
    /** 群对象。 */
    ReturnFlockListObj returnFlockListObj;
    /** 最后消息对象。 */
    LastContacterObj lastContacterObj;
    /** 好友是否已经排序。 */
    boolean friendsSorted = false;

    /**
     * Returns the one instance; the constructor is private, so no second module can exist.
     */
    public static ImModule getInstance() {
        return instance;
    }

    /**
     * Shared dispatcher that receives the IM responses; init and unInit both register and
     * unregister against this same object.
     */
    IMJsonDispatch imJsonDispatch = IMJsonDispatch.getInstance();

    /**
     * Recent-contact queue, fed by every chat handler and by the code-131 list; it is not counted
     * in getUnReadCount.
     */
    public LastContacterMsgQueue lastContacterMsgQueue = new LastContacterMsgQueue();
    /**
     * Friend queue; doSyncPCSendChat also appends locally built messages here, marked as sent by
     * this account.
     */
    public RecvFriendMsgQueue recvFriendMsgQueue = new RecvFriendMsgQueue();
    /**
     * Holds messages from code 101 whose IsStranger flag is set.
     */
    public RecvTempMsgQueue recvTempMsgQueue = new RecvTempMsgQueue();
    /**
     * Group chat messages from code 107.
     */
    public RecvFlockMsgQueue recvFlockMsgQueue = new RecvFlockMsgQueue();
    /**
     * Discussion-group messages from code 111.
     */
    public RecvDiscussMsgQueue recvDiscussMsgQueue = new RecvDiscussMsgQueue();
    /**
     * Group temporary-chat messages from code 105.
     */
    public RecvFlockTempMsgQueue recvFlockTempMsgQueue = new RecvFlockTempMsgQueue();
    /**
     * Discussion temporary-chat messages from code 151.
     */
    public RecvDiscussTempMsgQueue recvDiscussTempMsgQueue = new RecvDiscussTempMsgQueue();

    private ImModule() {
    }

    /**
     * Listener told which minor code just changed state. It is called through uiHandler, not on
     * the dispatch thread. Codes passed are 101, 103, 105, 107, 111 and 149; codes 1, 131, 153,
     * 155 and 157 update state without any callback.
     */
    public interface OnImCallback {
        public void onRecvMessage(int minorCmd);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs it, so the class
     * must first be loaded on a thread that has a Looper. Every UI callback runs on that thread.
     */
    Handler uiHandler = new Handler();
    /**
     * Single listener slot; each runnable reads it when it runs, so a listener set or cleared
     * after a post is the one that decides.
     */
    OnImCallback onImCallback = null;


    /**
     * 交换消息队列
     * @param recvFriendMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(RecvFriendMsgQueue recvFriendMsgQueue) {
        // The exchange is done by the queue class itself; the field keeps pointing at the same
        // queue object, so references other code holds stay valid. The six overloads below follow
        // the same pattern for the other queues.
        this.recvFriendMsgQueue.swapMsgQueue(recvFriendMsgQueue);
    }

    /**
     * 交换消息队列
     * @param recvTempMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(RecvTempMsgQueue recvTempMsgQueue) {
        this.recvTempMsgQueue.swapMsgQueue(recvTempMsgQueue);
    }

    /**
     * 交换消息队列
     * @param recvFlockMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(RecvFlockMsgQueue recvFlockMsgQueue) {
        this.recvFlockMsgQueue.swapMsgQueue(recvFlockMsgQueue);
    }

    /**
     * 交换消息队列
     * @param recvDiscussMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(RecvDiscussMsgQueue recvDiscussMsgQueue) {
        this.recvDiscussMsgQueue.swapMsgQueue(recvDiscussMsgQueue);
    }

    /**
     * 交换消息队列
     * @param recvFlockTempMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(RecvFlockTempMsgQueue recvFlockTempMsgQueue) {
        this.recvFlockTempMsgQueue.swapMsgQueue(recvFlockTempMsgQueue);
    }

    /**
     * 交换消息队列
     * @param recvDiscussTempMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(RecvDiscussTempMsgQueue recvDiscussTempMsgQueue) {
        this.recvDiscussTempMsgQueue.swapMsgQueue(recvDiscussTempMsgQueue);
    }

    /**
     * 交换消息队列
     * @param lastContacterMsgQueue 要交换的新消息队列
     */
    public void swapMsgQueue(LastContacterMsgQueue lastContacterMsgQueue) {
        this.lastContacterMsgQueue.swapMsgQueue(lastContacterMsgQueue);
    }

    /**
     * 获取OnImCallback。
     * @return OnImCallback。
     */
    public OnImCallback getOnImCallback() {
        // May be null, in which case every posted runnable does nothing.
        return onImCallback;
    }

    /**
     * 设置OnImCallback。
     * @param onImCallback OnImCallback。
     */
    public void setOnImCallback(OnImCallback onImCallback) {
        this.onImCallback = onImCallback;
    }

    /**
     * 获取好友列表对象。
     * @return returnFriendsListObj 好友列表对象。
     */
    public ReturnFriendsListObj getFriendsListObj() {
        // Returns the live object, not a copy. It is null before the first code-1 response and
        // after logout, and its friendsLists array is re-sorted in place by later name updates.
        return returnFriendsListObj;
    }

    /**
     * 设置好友列表对象。
     * @param returnFriendsListObj 好友列表对象。
     */
    public void setFriendsListObj(ReturnFriendsListObj returnFriendsListObj) {
        // Replaces the list without computing firstSpell, sorting or touching friendsSorted; only
        // doReturnFriendsList does those.
        this.returnFriendsListObj = returnFriendsListObj;
    }

    /**
     * 获取群列表对象。
     * @return returnFlockListObj 群列表对象。
     */
    public ReturnFlockListObj getFlockListObj() {
        // Null until setFlockListObj is called and again after logout. No handler in this class
        // builds the group list itself.
        return returnFlockListObj;
    }

    /**
     * 设置群列表对象。
     * @param returnFlockListObj 群列表对象。
     */
    public void setFlockListObj(ReturnFlockListObj returnFlockListObj) {
        // The only way the group list gets set in this class; the group and discussion update
        // handlers return early until it is non-null.
        this.returnFlockListObj = returnFlockListObj;
    }

    /**
     * 获取好友列表是否已排序。
     * @return friendsSorted true，已排序。false，未排序。
     */
    public boolean isFriendsSorted() {
        // False while doReturnFriendsList is filling in first letters and sorting, and also when
        // the last code-1 response parsed to null or had no array. Later name updates re-sort the
        // list but leave this flag unchanged.
        return friendsSorted;
    }

    /**
     * 获取好友是否有更新。
     * @return friendListChanged true,已更新。false，未更新。
     */
    public boolean getFriendListChanged() {
        // This class only stores the flag; nothing here sets it true, so it changes only through
        // the setter.
        return friendListChanged;
    }

    /**
     * 设置好友是否有更新。
     * @param friendListChanged true,已更新。false，未更新。
     */
    public void setFriendListChanged(boolean friendListChanged) {
        this.friendListChanged = friendListChanged;
    }

    /**
     * 获取群是否有更新。
     * @return flockListChanged true,已更新。false，未更新。
     */
    public boolean getFlockListChanged() {
        return flockListChanged;
    }

    /**
     * 设置群列表是否有更新。
     * @param flockListChanged true,已更新。false，未更新。
     */
    public void setFlockListChanged(boolean flockListChanged) {
        this.flockListChanged = flockListChanged;
    }

    /**
     * 获取最后消息对象。
     * @return lastContacterObj 最后消息对象。
     */
    public LastContacterObj getLastContacterObj() {
        // Holds the last code-131 response, with timestamps already scaled by 1000 in place; null
        // before one arrives, when it parses to null, and after logout.
        return lastContacterObj;
    }

    /**
     * 获取未读取的消息数目。
     * @return 未读取的消息。
     */
    public int getUnReadCount() {
        // Adds up the unread counts of the six incoming-message queues, excluding the
        // recent-contact queue. For example, 2 friend, 0 stranger and 3 group messages give 5.
        int i = 0;
        i += recvFriendMsgQueue.noReadedQueueMsgCount();
        i += recvTempMsgQueue.noReadedQueueMsgCount();
        i += recvFlockMsgQueue.noReadedQueueMsgCount();
        i += recvDiscussMsgQueue.noReadedQueueMsgCount();
        i += recvFlockTempMsgQueue.noReadedQueueMsgCount();
        i += recvDiscussTempMsgQueue.noReadedQueueMsgCount();
        return i;
    }

    @Override
    public void onAccountLogin() {
        // Only forwards to the helper module; friend and recent-contact data arrive later as code
        // 1 and code 131 responses.
        McLog.m(this, "onAccountLogin");
        DuduHelperModule.getInstance().onAccountLogin();
    }

    @Override
    public void onAccountLogout() {
        // Nulling the lists makes the 103, 153, 155 and 157 handlers return early until new lists
        // arrive. friendsSorted and the two change flags keep their previous values.
        McLog.m(this, "onAccountLogout");
        DuduHelperModule.getInstance().onAccountLogout();
        returnFriendsListObj = null;
        returnFlockListObj = null;
        lastContacterObj = null;

        // Empties each queue's backing msgQueue directly instead of going through swapMsgQueue.
        lastContacterMsgQueue.msgQueue.clear();
        recvFriendMsgQueue.msgQueue.clear();
        recvTempMsgQueue.msgQueue.clear();
        recvFlockMsgQueue.msgQueue.clear();
        recvDiscussMsgQueue.msgQueue.clear();
        recvFlockTempMsgQueue.msgQueue.clear();
        recvDiscussTempMsgQueue.msgQueue.clear();
    }

    @Override
    public void init() {
        // A new ImModuleDispatch is created on each call and bound to every code in cmds before
        // the helper module attaches to the same dispatcher.
        imJsonDispatch.addDispatch(new ImModuleDispatch(), cmds);
        DuduHelperModule.getInstance().addToDispatch(imJsonDispatch);
    }

    @Override
    public void unInit() {
        // Unregisters by the same code array that init registered, then detaches the helper
        // module.
        imJsonDispatch.removeDispatch(cmds);
        DuduHelperModule.getInstance().removeFromDispatch(imJsonDispatch);
    }

    /**
     * Inner class, so every handler it calls works directly on this module's fields and queues.
     * The switch uses only subCmd; the major cmd is ignored, and an unlisted subCmd does nothing.
     */
    class ImModuleDispatch extends ADispatch {
        @Override
        public void onNextRespJson(int cmd, int subCmd, RespJson respJson) {
            McLog.m(getClass(), "onNextRespJson");
            McLog.i(Thread.currentThread().getName());
            McLog.d("minorCmd:" + subCmd);
            switch (subCmd) {
                case 1: // 请求好友列表回复
                    doReturnFriendsList(respJson);
                    break;
                case 101: // 好友发来聊天消息的通知
                    doRecvFriendMsg(respJson);
                    break;
                case 103: // 好友联系人状态变更通知
                    doFriendStateChanged(respJson);
                    break;
                case 105: // 群临时聊天的通知
                    doRecvTempChatMsg(respJson);
                    break;
                case 107: // 群聊天的通知
                    doFlockChatMsg(respJson);
                    break;
                case 111: // 讨论组聊天信息
                    doRecvDiscussChatMsg(respJson);
                    break;
                case 131: // 最后消息更新返回
                    doLastContacter(respJson);
                    break;
                case 151: // 讨论组临时聊天的通知
                    doRecvDiscussTempChatMsg(respJson);
                    break;
                case 153: // 用户信息更新通知
                    doRecvUserDetailsUpdate(respJson);
                    break;
                case 155: // 群信息更新通知
                    doRecvGroupDetailsUpdate(respJson);
                    break;
                case 157: // 讨论组信息更新通知
                    doRecvDiscussGroupDetailsUpdate(respJson);
                    break;
                case 149: // PC端同步事件通知
                    doSyncPCSendChat(respJson);
                    break;

            }
        }
    }

    /**
     * Replaces the friend list with the parsed response before any checks, so a response that
     * parses to null leaves the list null. No UI callback is posted for this code.
     */
    private void doReturnFriendsList(RespJson respJson) {
        returnFriendsListObj = DuduJsonUtils.respJson2JsonObj(respJson,
                ReturnFriendsListObj.class);
        McLog.i("returnFriendsListObj = " + returnFriendsListObj);

        // Cleared first so readers can tell that the new list is not sorted yet; it stays false if
        // either early return below is taken.
        friendsSorted = false;

        if (returnFriendsListObj == null) {
            return;
        }
        if (returnFriendsListObj.friendsLists == null) {
            return;
        }

        // Each friend gets a first letter for grouping: the first pinyin character uppercased if
        // it is an ASCII letter, otherwise '#'. For example a name whose pinyin starts with "z"
        // gets 'Z', one starting with "3" gets '#'. A name whose pinyin is empty gets '#'.
        for (int i = 0; i < returnFriendsListObj.friendsLists.length; i++) {
            String pinYinUtil = PingYinUtil
                    .getPingYin(returnFriendsListObj.friendsLists[i].displayName);
            if (pinYinUtil.length() > 0 && (pinYinUtil.charAt(0) >= 'A' && pinYinUtil.charAt(0) <= 'Z'
                    || pinYinUtil.charAt(0) >= 'a' && pinYinUtil.charAt(0) <= 'z')) {
                returnFriendsListObj.friendsLists[i].firstSpell = pinYinUtil
                        .toUpperCase(Locale.getDefault()).charAt(0);
            } else {
                returnFriendsListObj.friendsLists[i].firstSpell = '#';
            }
            McLog.d("联系人首字母："
                    + returnFriendsListObj.friendsLists[i].firstSpell);
        }

        // Runs only after every element has its firstSpell. The array is sorted in place, so
        // anyone holding friendsLists sees the new order.
        Arrays.sort(returnFriendsListObj.friendsLists, new PinyinComparator());
        McLog.d("联系人排序完成");
        // Reached only when a non-null friend array was processed.
        friendsSorted = true;
    }

    /**
     * Handles code 101. The parsed object is used without a null check. Its timestamp is scaled by
     * 1000 in place before queuing, for example 42 becomes 42000, so the queued message and the
     * recent-contact entry carry the same value.
     */
    private void doRecvFriendMsg(RespJson respJson) {
        RecvFriendMsgObj recvFriendMsgObj = DuduJsonUtils.respJson2JsonObj(
                respJson, RecvFriendMsgObj.class);
        recvFriendMsgObj.Timestamp = recvFriendMsgObj.Timestamp * 1000;
        McLog.i("recvFriendMsgObj = " + recvFriendMsgObj);
        // IsStranger selects the queue: a known friend goes to recvFriendMsgQueue, a stranger to
        // recvTempMsgQueue.
        if (!recvFriendMsgObj.IsStranger) {
            recvFriendMsgQueue.addMessage(recvFriendMsgObj);
        } else {
            recvTempMsgQueue.addMessage(recvFriendMsgObj);
        }

        // Recent-contact entry keyed by the sender's UserId, so the conversation is identified by
        // the person. chat_type is 1 for a friend and 4 for a stranger.
        LastContacterObj.LastContacterItem lastFriendMsg = new LastContacterObj.LastContacterItem();
        if (!recvFriendMsgObj.IsStranger) {
            lastFriendMsg.chat_type = 1;
        }else{
            lastFriendMsg.chat_type = 4;
        }
        lastFriendMsg.contacterName = recvFriendMsgObj.DisplayName;
        lastFriendMsg.fromNick = recvFriendMsgObj.DisplayName;
        lastFriendMsg.fromUid = recvFriendMsgObj.UserId;
        lastFriendMsg.id = recvFriendMsgObj.UserId;
        lastFriendMsg.message = recvFriendMsgObj.Message;
        lastFriendMsg.timeStamp = recvFriendMsgObj.Timestamp;
        lastFriendMsg.facefile = recvFriendMsgObj.FaceFile;
        lastContacterMsgQueue.addMessage(lastFriendMsg);
        McLog.d("FriendChatlastMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        // Both friends and strangers use the Friend notification type, with the sender's name as
        // title and the message text as body.
        DuduNotificationManager
                .getInstance()
                .show(DuduNotificationManager.NotificationType.Friend,
                        null,
                        lastFriendMsg.fromNick, lastFriendMsg.message);

        // Removing before posting leaves at most one pending runnable of each kind. For example,
        // three messages that arrive before the UI thread runs produce one onRecvMessage(101)
        // call, not three.
        if(!recvFriendMsgObj.IsStranger){
            this.uiHandler.removeCallbacks(onRecvMessageRunnable);
            this.uiHandler.post(onRecvMessageRunnable);
        }else{
            this.uiHandler.removeCallbacks(onRecvTempMessageRunnable);
            this.uiHandler.post(onRecvTempMessageRunnable);
        }
    }

    /**
     * Reports 101 for a friend message. It is a separate object from onRecvTempMessageRunnable, so
     * cancelling one never cancels the other, even though both report 101.
     */
    Runnable onRecvMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(101);
            }
        }

    };
    /**
     * Posted for stranger messages; it reports the same code 101 as the friend case, so the
     * listener cannot tell the two apart by the code.
     */
    Runnable onRecvTempMessageRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(101);
            }
        }
    };
    /**
     * Reports code 107 after a group message.
     */
    Runnable onRecvFlockRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(107);
            }
        }
    };
    /**
     * Reports code 111 after a discussion message.
     */
    Runnable onRecvDiscussRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(111);
            }
        }
    };
    /**
     * Reports code 105 after a group temporary-chat message.
     */
    Runnable onRecvFlockTempRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(105);
            }
        }
    };
    /**
     * Reports code 151 after a discussion temporary-chat message.
     */
    Runnable onRecvDiscussTempRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(151);
            }
        }
    };
    /**
     * Reports code 103 after a friend's online state is updated.
     */
    Runnable onRecvFriendStateChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(103);
            }
        }
    };

    /**
     * Handles code 107. The recent-contact entry uses chat_type 2 and is keyed by FlockId, so all
     * members' messages share one entry per group, while fromUid keeps the sender. No facefile is
     * set for this kind.
     */
    private void doFlockChatMsg(RespJson respJson) {
        RecvFlockMsgObj recvFlockMsgObj = DuduJsonUtils.respJson2JsonObj(
                respJson, RecvFlockMsgObj.class);
        recvFlockMsgObj.Timestamp = recvFlockMsgObj.Timestamp * 1000;
        McLog.i("recvFlockMsgObj = " + recvFlockMsgObj);
        recvFlockMsgQueue.addMessage(recvFlockMsgObj);
        LastContacterObj.LastContacterItem lastFlockMsg = new LastContacterObj.LastContacterItem();
        lastFlockMsg.chat_type = 2;
        lastFlockMsg.contacterName = recvFlockMsgObj.FlockName;
        lastFlockMsg.fromNick = recvFlockMsgObj.DisplayName;
        lastFlockMsg.fromUid = recvFlockMsgObj.UserId;
        lastFlockMsg.id = recvFlockMsgObj.FlockId;
        lastFlockMsg.message = recvFlockMsgObj.Message;
        lastFlockMsg.timeStamp = recvFlockMsgObj.Timestamp;
        lastContacterMsgQueue.addMessage(lastFlockMsg);
        McLog.d("FlockChatlastMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        // The notification title combines sender and group, for example a sender "A" in group "B"
        // gives "A(来自群：B)".
        DuduNotificationManager
                .getInstance()
                .show(DuduNotificationManager.NotificationType.Group,
                        null,
                        lastFlockMsg.fromNick + "(来自群：" + lastFlockMsg.contacterName
                                + ")", lastFlockMsg.message);
        this.uiHandler.removeCallbacks(onRecvFlockRunnable);
        this.uiHandler.post(onRecvFlockRunnable);
    }

    /**
     * Handles code 111. Its parsed type uses lower-case field names. The entry uses chat_type 3
     * and is keyed by discussId.
     */
    private void doRecvDiscussChatMsg(RespJson respJson) {
        RecvDiscussMsgObj recvDiscussMsgObj = DuduJsonUtils.respJson2JsonObj(
                respJson, RecvDiscussMsgObj.class);
        recvDiscussMsgObj.timestamp = recvDiscussMsgObj.timestamp * 1000;
        McLog.i("recvDiscussMsgObj = " + recvDiscussMsgObj);
        recvDiscussMsgQueue.addMessage(recvDiscussMsgObj);
        LastContacterObj.LastContacterItem lastDiscussMsg = new LastContacterObj.LastContacterItem();
        lastDiscussMsg.chat_type = 3;
        lastDiscussMsg.contacterName = recvDiscussMsgObj.discussName;
        lastDiscussMsg.fromNick = recvDiscussMsgObj.displayName;
        lastDiscussMsg.fromUid = recvDiscussMsgObj.userId;
        lastDiscussMsg.id = recvDiscussMsgObj.discussId;
        lastDiscussMsg.message = recvDiscussMsgObj.message;
        lastDiscussMsg.timeStamp = recvDiscussMsgObj.timestamp;
        lastContacterMsgQueue.addMessage(lastDiscussMsg);
        McLog.d("FlockChatlastMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        DuduNotificationManager
                .getInstance()
                .show(DuduNotificationManager.NotificationType.Discuss,
                        null,
                        lastDiscussMsg.fromNick + "(来自讨论组："
                                + lastDiscussMsg.contacterName + ")",
                        lastDiscussMsg.message);
        this.uiHandler.removeCallbacks(onRecvDiscussRunnable);
        this.uiHandler.post(onRecvDiscussRunnable);
    }

    /**
     * Handles code 105, a temporary chat started from a group. The entry uses chat_type 5 and is
     * keyed by the sender's UserId, with the group kept in groupID. Both fromNick and toNickName
     * take the sender's DisplayName.
     */
    private void doRecvTempChatMsg(RespJson respJson) {
        RecvFlockTempMsgObj recvFlockTempMsg = DuduJsonUtils.respJson2JsonObj(
                respJson, RecvFlockTempMsgObj.class);
        recvFlockTempMsg.Timestamp = recvFlockTempMsg.Timestamp * 1000;
        McLog.i("recvFlockTempMsg = " + recvFlockTempMsg);
        recvFlockTempMsgQueue.addMessage(recvFlockTempMsg);
        LastContacterObj.LastContacterItem lastTempMsg = new LastContacterObj.LastContacterItem();
        lastTempMsg.chat_type = 5;
        lastTempMsg.contacterName = recvFlockTempMsg.FlockName;
        lastTempMsg.fromNick = recvFlockTempMsg.DisplayName;
        lastTempMsg.fromUid = recvFlockTempMsg.UserId;
        lastTempMsg.id = recvFlockTempMsg.UserId;
        lastTempMsg.groupID = recvFlockTempMsg.FlockId;
        lastTempMsg.toNickName = recvFlockTempMsg.DisplayName;
        lastTempMsg.message = recvFlockTempMsg.Message;
        lastTempMsg.timeStamp = recvFlockTempMsg.Timestamp;
        lastTempMsg.facefile = recvFlockTempMsg.FaceFile;
        lastContacterMsgQueue.addMessage(lastTempMsg);
        McLog.d("TempChatlastMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        // Group and discussion temporary chats share the Temp notification type; only the title
        // text tells them apart.
        DuduNotificationManager
                .getInstance()
                .show(DuduNotificationManager.NotificationType.Temp,
                        null,
                        lastTempMsg.fromNick + "(来自群的临时聊天："
                                + lastTempMsg.contacterName + ")",
                        lastTempMsg.message);
        this.uiHandler.removeCallbacks(onRecvFlockTempRunnable);
        this.uiHandler.post(onRecvFlockTempRunnable);
    }

    /**
     * Handles code 151. Same layout as the group temporary chat, but with chat_type 6 and the
     * discussion id in groupID.
     */
    private void doRecvDiscussTempChatMsg(RespJson respJson) {
        RecvDiscussTempMsgObj recvDiscussTempMsg = DuduJsonUtils
                .respJson2JsonObj(respJson, RecvDiscussTempMsgObj.class);
        recvDiscussTempMsg.Timestamp = recvDiscussTempMsg.Timestamp * 1000;
        McLog.i("recvDiscussTempMsgObj = " + recvDiscussTempMsg);
        recvDiscussTempMsgQueue.addMessage(recvDiscussTempMsg);

        LastContacterObj.LastContacterItem lastDiscussTempMsg = new LastContacterObj.LastContacterItem();
        lastDiscussTempMsg.chat_type = 6;
        lastDiscussTempMsg.contacterName = recvDiscussTempMsg.DiscussName;
        lastDiscussTempMsg.fromNick = recvDiscussTempMsg.DisplayName;
        lastDiscussTempMsg.toNickName = recvDiscussTempMsg.DisplayName;
        lastDiscussTempMsg.fromUid = recvDiscussTempMsg.UserId;
        lastDiscussTempMsg.id = recvDiscussTempMsg.UserId;
        lastDiscussTempMsg.groupID = recvDiscussTempMsg.DiscussId;
        lastDiscussTempMsg.message = recvDiscussTempMsg.Message;
        lastDiscussTempMsg.timeStamp = recvDiscussTempMsg.Timestamp;
        lastDiscussTempMsg.facefile = recvDiscussTempMsg.FaceFile;
        lastContacterMsgQueue.addMessage(lastDiscussTempMsg);
        McLog.d("DiscussTemplastMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        DuduNotificationManager
                .getInstance()
                .show(DuduNotificationManager.NotificationType.Temp,
                        null,
                        lastDiscussTempMsg.fromNick + "(来自讨论组的临时聊天："
                                + lastDiscussTempMsg.contacterName + ")",
                        lastDiscussTempMsg.message);
        this.uiHandler.removeCallbacks(onRecvDiscussTempRunnable);
        this.uiHandler.post(onRecvDiscussTempRunnable);
    }

    /**
     * Handles code 103. Parsing happens before the checks, but nothing changes unless both the
     * friend list and the parsed object exist.
     */
    private void doFriendStateChanged(RespJson respJson) {
        FriendStatusChangedMsgObj friendChangeState = DuduJsonUtils
                .respJson2JsonObj(respJson, FriendStatusChangedMsgObj.class);
        if (returnFriendsListObj == null) {
            return;
        }
        if (returnFriendsListObj.friendsLists == null) {
            return;
        }
        if (friendChangeState == null) {
            return;
        }
        // Linear scan by duDuId that updates only the first match. If no friend matches, nothing
        // changes, but the callback below is still posted.
        for (int i = 0; i < returnFriendsListObj.friendsLists.length; i++) {
            if (returnFriendsListObj.friendsLists[i].duDuId == friendChangeState.userId) {
                returnFriendsListObj.friendsLists[i].onlineState = friendChangeState.newState;
                break;
            }
        }
        McLog.d("联系人状态更新完成");
        this.uiHandler.removeCallbacks(onRecvFriendStateChangedRunnable);
        this.uiHandler.post(onRecvFriendStateChangedRunnable);
    }

    /**
     * Handles code 131. The stored object is replaced, and every item is scaled by 1000 and
     * appended to the recent-contact queue. The same item objects end up both in lastContacterObj
     * and in the queue. No callback is posted.
     */
    private void doLastContacter(RespJson respJson) {
        lastContacterObj = DuduJsonUtils.respJson2JsonObj(respJson,
                LastContacterObj.class);
        if (lastContacterObj == null || lastContacterObj.list == null) {
            return;
        }
        for (int i = 0; i < lastContacterObj.list.length; i++) {
            McLog.d("ToUI_LastContacter:" + i);
            lastContacterObj.list[i].timeStamp = lastContacterObj.list[i].timeStamp * 1000;
            lastContacterMsgQueue.addMessage(lastContacterObj.list[i]);
        }
        McLog.d("LastContacterMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        McLog.d("lastContacterObj = " + lastContacterObj);
    }

    /**
     * Handles code 153 by updating one friend in place. It returns before parsing when no friend
     * list exists.
     */
    private void doRecvUserDetailsUpdate(RespJson respJson) {
        if (returnFriendsListObj == null) {
            return;
        }
        RecvUserDetailsUpdateObj recvUserDetailsUpdateObj = DuduJsonUtils
                .respJson2JsonObj(respJson, RecvUserDetailsUpdateObj.class);
        McLog.i("recvUserDetailsUpdateObj = " + recvUserDetailsUpdateObj);
        if (returnFriendsListObj.friendsLists == null) {
            return;
        }
        ReturnFriendsListObj.FriendsListItem[] ary = returnFriendsListObj.friendsLists;
        for (int i = 0; i < ary.length; i++) {
            // Only the first friend whose duDuId matches is updated. A nickname and a face file
            // are applied independently, each only when it is non-null in the update.
            if (ary[i].duDuId == recvUserDetailsUpdateObj.id) {
                if (recvUserDetailsUpdateObj.szNickName != null) {
                    ary[i].displayName = recvUserDetailsUpdateObj.szNickName;
                    // Recomputes the grouping letter with the same rule doReturnFriendsList uses,
                    // so a rename from a Latin-pinyin name to one starting with a digit moves the
                    // friend under '#'.
                    String pinYinUtil = PingYinUtil
                            .getPingYin(ary[i].displayName);
                    if (pinYinUtil.length() > 0 && (pinYinUtil.charAt(0) >= 'A' && pinYinUtil.charAt(0) <= 'Z'
                            || pinYinUtil.charAt(0) >= 'a'
                            && pinYinUtil.charAt(0) <= 'z')) {
                        ary[i].firstSpell = pinYinUtil.toUpperCase(
                                Locale.getDefault()).charAt(0);
                    } else {
                        ary[i].firstSpell = '#';
                    }
                    McLog.d("联系人首字母：" + ary[i].firstSpell);
                }
                if (recvUserDetailsUpdateObj.FaceFile != null) {
                    ary[i].faceFile = recvUserDetailsUpdateObj.FaceFile;
                    // The face caches are keyed by int, so the id is cast. Removing the entries
                    // makes the changed avatar be loaded again instead of served from either
                    // cache.
                    if(FaceCacheModule.getInstance().faceCache.containsKey((int) recvUserDetailsUpdateObj.id)){
                        FaceCacheModule.getInstance().faceCache.remove((int) recvUserDetailsUpdateObj.id);
                    }
                    if(FaceCacheModule.getInstance().offlineFaceCache.containsKey((int) recvUserDetailsUpdateObj.id)){
                        FaceCacheModule.getInstance().offlineFaceCache.remove((int) recvUserDetailsUpdateObj.id);
                    }
                }
                break;
            }
        }
        // Re-sorts whenever a nickname was sent, even if no friend matched; a face-only update
        // keeps the current order.
        if (recvUserDetailsUpdateObj.szNickName != null) {
            Arrays.sort(ary, new PinyinComparator());
            McLog.d("联系人排序完成");
        }
        // Writes back the same array reference; the sort has already been done in place.
        returnFriendsListObj.friendsLists = ary;
    }

    /**
     * Handles code 155. It renames every group whose flockId matches, with no break, then re-sorts
     * with FlockComparator even when nothing matched. No callback is posted.
     */
    private void doRecvGroupDetailsUpdate(RespJson respJson) {
        if (returnFlockListObj == null) {
            return;
        }
        RecvGroupDetailsUpdateObj recvGroupDetailsUpdateObj = DuduJsonUtils
                .respJson2JsonObj(respJson, RecvGroupDetailsUpdateObj.class);
        McLog.i("recvGroupDetailsUpdateObj = " + recvGroupDetailsUpdateObj);
        if (returnFlockListObj.flockLists == null) {
            return;
        }
        ReturnFlockListObj.FlockListItem[] ary = returnFlockListObj.flockLists;
        for (int i = 0; i < ary.length; i++) {
            if (ary[i].flockId == recvGroupDetailsUpdateObj.id) {
                ary[i].flockName = recvGroupDetailsUpdateObj.name;
            }
        }
        Arrays.sort(ary, new FlockComparator());
        returnFlockListObj.flockLists = ary;
    }

    /**
     * Handles code 157. It reads the group-update type and matches discussion ids against the
     * group list, so a discussion is renamed only if its id appears in flockLists.
     */
    private void doRecvDiscussGroupDetailsUpdate(RespJson respJson) {
        if (returnFlockListObj == null) {
            return;
        }
        RecvGroupDetailsUpdateObj recvDiscussDetailsUpdateObj = DuduJsonUtils
                .respJson2JsonObj(respJson, RecvGroupDetailsUpdateObj.class);
        McLog.i("recvDiscussDetailsUpdateObj = " + recvDiscussDetailsUpdateObj);
        if (returnFlockListObj == null) {
            return;
        }
        if (returnFlockListObj.flockLists == null) {
            return;
        }
        ReturnFlockListObj.FlockListItem[] ary = returnFlockListObj.flockLists;
        for (int i = 0; i < ary.length; i++) {
            if (ary[i].flockId == recvDiscussDetailsUpdateObj.id) {
                ary[i].flockName = recvDiscussDetailsUpdateObj.name;
            }
        }
        Arrays.sort(ary, new FlockComparator());
        returnFlockListObj.flockLists = ary;
    }

    /**
     * Handles code 149, a message this account sent from a PC client. It is recorded in two
     * places: as a single-chat recent-contact entry keyed by DuDuId, and as a friend-queue
     * message. No notification is shown.
     */
    private void doSyncPCSendChat(RespJson respJson) {
        ReturnSyncPcSendMsgObj returnSyncMsgObj = DuduJsonUtils.respJson2JsonObj(
                respJson, ReturnSyncPcSendMsgObj.class);
        returnSyncMsgObj.Timestamp = returnSyncMsgObj.Timestamp * 1000;
        LastContacterObj.LastContacterItem lastSyncPcSendMsg = new LastContacterObj.LastContacterItem();
        lastSyncPcSendMsg.chat_type = 1;//Single
        lastSyncPcSendMsg.contacterName = returnSyncMsgObj.DisplayName;
        lastSyncPcSendMsg.fromNick = returnSyncMsgObj.DisplayName;
        lastSyncPcSendMsg.toNickName = returnSyncMsgObj.DisplayName;
        lastSyncPcSendMsg.fromUid = returnSyncMsgObj.DuDuId;
        lastSyncPcSendMsg.id = returnSyncMsgObj.DuDuId;
        lastSyncPcSendMsg.message = returnSyncMsgObj.Message;
        lastSyncPcSendMsg.timeStamp = returnSyncMsgObj.Timestamp;
        lastContacterMsgQueue.addMessage(lastSyncPcSendMsg);
        McLog.d("ReturnSyncPclastMsgList.size:"
                + lastContacterMsgQueue.msgQueue.size());
        // Built locally instead of parsed. It is marked isMySend, not a stranger and unread, and
        // its timestamp is already scaled, so it is not multiplied again.
        RecvFriendMsgObj friendMsgObj = new RecvFriendMsgObj();
        friendMsgObj.DisplayName = returnSyncMsgObj.DisplayName;
        friendMsgObj.FaceFile = returnSyncMsgObj.FaceFile;
        friendMsgObj.isMySend = true;
        friendMsgObj.isReaded = false;
        friendMsgObj.IsStranger = false;
        friendMsgObj.Message = returnSyncMsgObj.Message;
        friendMsgObj.Timestamp = returnSyncMsgObj.Timestamp;
        friendMsgObj.UserId = returnSyncMsgObj.DuDuId;
        recvFriendMsgQueue.addMessage(friendMsgObj);
        McLog.d("联系人状态更新完成");
        this.uiHandler.removeCallbacks(onRecvUISycnPcMsgRunnable);
        this.uiHandler.post(onRecvUISycnPcMsgRunnable);
    }

    /**
     * Reports code 149 and is coalesced the same way as the other runnables.
     */
    Runnable onRecvUISycnPcMsgRunnable = new Runnable() {
        @Override
        public void run() {
            if (onImCallback != null) {
                onImCallback.onRecvMessage(149);
            }
        }
    };

}
