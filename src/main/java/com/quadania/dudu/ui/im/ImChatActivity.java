/*
 * Runs one chat screen for one of six conversation kinds, chosen by the chatType extra, and keeps
 * its message list in step with the shared ImModule queues. init reads the extras, asks for the
 * peer's latest status and registers onImCallback. fillData then rebuilds chatMsgList from the
 * matching queue item and binds ChatContentAdapter. doSendChatMsg shows a pending row keyed by the
 * request's userParam and starts a one-second timeTask; callback then resolves that row to sent or
 * failed and records the message in ImModule's queues. A header pull asks for a larger history
 * block, and each history callback replaces the cached queue item with the server's list before
 * calling fillData again.
 */
package com.quadania.dudu.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonlib.widget.gifwidget.GifImageView;
import com.umeng.analytics.MobclickAgent;
import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.bean.entity.im.ChatMsgInfo;
import com.quadania.dudu.bean.entity.im.RecvDiscussMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvDiscussTempMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussTempMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvFlockMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFlockMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvFlockTempMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFlockTempMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvFriendMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFriendMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvTempMsgQueue;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.ReqJson;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.im.ImGetDiscussGroupTalkHistoryData;
import com.quadania.dudu.bean.json.req.im.ImGetGroupTalkHistoryData;
import com.quadania.dudu.bean.json.req.im.ImGetUserTalkHistoryData;
import com.quadania.dudu.bean.json.req.im.ImRequestContacterLastData;
import com.quadania.dudu.bean.json.req.im.ImSendDiscussData;
import com.quadania.dudu.bean.json.req.im.ImSendFlockData;
import com.quadania.dudu.bean.json.req.im.ImSendGroupTempData;
import com.quadania.dudu.bean.json.req.im.ImSendMsgData;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.resp.im.LastContacterObj;
import com.quadania.dudu.bean.json.resp.im.RecvContacterLastMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvDiscussMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvDiscussTempMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFlockMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFlockTempMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFriendMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvGroupHistoryListObj;
import com.quadania.dudu.bean.json.resp.im.RecvHistoryListObj;
import com.quadania.dudu.bean.json.resp.im.ReturnFlockListObj;
import com.quadania.dudu.bean.json.resp.im.ReturnFriendsListObj;
import com.quadania.dudu.bean.json.resp.login.GetMainCharInfoObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.core.manager.DuduNotificationManager;
import com.quadania.dudu.module.emoji.DuduEmojiRes;
import com.quadania.dudu.module.emoji.ImEmojiUtil;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.ImModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.FlockComparator;
import com.quadania.dudu.util.PingYinUtil;
import com.quadania.dudu.util.PinyinComparator;
import com.quadania.dudu.util.SystemHelper;
import com.quadania.dudu.util.TimeUtils;
import com.quadania.dudu.widget.PullToRefreshWidget2;
import com.quadania.dudu.widget.dialog.DuduToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;

/**
 * 即时聊天界面
 */
public class ImChatActivity extends DuduActivity {

    @ViewInject(R.id.im_chat_one_listview)
    ListView chatListView;
    /**
     * Wraps the list. A header pull triggers onHeaderRefreshListener, and each successful history
     * callback ends the pull with onHeaderRefreshComplete.
     */
    @ViewInject(R.id.im_chat_pull_listview)
    PullToRefreshWidget2 pullToRefreshWidget;

    /**
     * Title bar. init sets it to the peer name. For friend chats (kind 1) the name carries an
     * online-state suffix, which onImCallback code 103 and reqLastStatusCallBack keep current.
     */
    TitleModule titleModule;

    /**
     * Shared module from ImModule.getInstance(). Its per-kind message queues,
     * lastContacterMsgQueue and friend and flock lists are the store this screen reads in fillData
     * and writes to after sends, status replies and history loads.
     */
    ImModule imModule;
    /**
     * Face bitmap cache keyed by int. The ids here are long, so every lookup and loadFace call
     * narrows them with an (int) cast.
     */
    FaceCacheModule faceCacheModule;
    /**
     * Input panel. Its callback hands typed text to doSendChatMsg. reqLastStatusCallBack disables
     * its btnSend and etComment when the status request is refused.
     */
    ImInputModule imInputModule;
    ChatContentAdapter chatAdapter;

    /**
     * Conversation kind, set by init from the chatType extra: 1 friend, 2 flock, 3 discuss, 4 temp
     * (records carry IsStranger true), 5 flock temp, 6 discuss temp. It stays 0 when there are no
     * extras; then doSendChatMsg builds no request and fillData matches no case.
     */
    int chatType = 0;
    /**
     * Peer id. It is a user id for kinds 1, 4, 5 and 6, the flock id for kind 2 and the discuss id
     * for kind 3. Incoming messages, history requests and sends are all matched or addressed by
     * it.
     */
    long duDuId;
    /**
     * Set only for kinds 5 and 6. It holds the id of the flock or discuss group through which the
     * private chat runs, and nick_second holds that group's name. Both go into the group fields of
     * queue records and recent-contact entries.
     */
    long duduId_second;
    String nick;
    String nick_second;
    /**
     * Peer face file from the extras; kind 3 never sets it. doSendChatMsg stores it on pending
     * rows for kinds other than 2 and 3, and the person history callbacks use it for the peer's
     * rows.
     */
    String toFaceFile;
    /**
     * History block multiplier. It starts at 1 in init and is raised before each pull, so the
     * request limit is getHistoryCount * 20: 40 on the first pull, 60 on the second.
     */
    int getHistoryCount;

    /**
     * The logged-in user's id, name and face file, copied from UserModule in init. myId picks the
     * cache key for right-side avatars and is written as sender into group queue records after a
     * send.
     */
    long myId;
    String myName;
    String myFaceFile;
    GetMainCharInfoObj myInfo;

    /**
     * Rotation animation loaded in init with a LinearInterpolator. The one instance is started on
     * the refresh icon of every row still waiting for a send reply.
     */
    Animation operatingAnim;
    /**
     * Seconds counted by timeTask since the latest send. It is reset to 0 when a send reply
     * arrives and when the timeout fires.
     */
    int timeSecond;
    /**
     * userParam of the most recent send still waiting for a reply, or null. Only one value is
     * held, so a later send replaces the earlier one as the timeout's target.
     */
    String userParam;

    /**
     * Rows the adapter shows. Received rows have msgType true (left side) and sent rows have false
     * (right side). refresh is 0 while a send is pending, 1 when settled and 2 when failed.
     */
    List<ChatMsgInfo> chatMsgList;

    /**
     * Local queues that swapMsgQueue fills before each scan. onImCallback and fillData read these
     * and write read flags back into ImModule's matching queue at the same index.
     */
    RecvFriendMsgQueue recvFriendMsgQueue;
    RecvTempMsgQueue recvTempMsgQueue;
    RecvFlockMsgQueue recvFlockMsgQueue;
    RecvDiscussMsgQueue recvDiscussMsgQueue;
    RecvFlockTempMsgQueue recvFlockTempMsgQueue;
    RecvDiscussTempMsgQueue recvDiscussTempMsgQueue;

    /**
     * Reply to the request sent by doSendChatMsg. The row is found by comparing resp.userParam
     * with each row's userParam; success sets refresh 1 and failure sets 2. In both branches
     * timeTask is removed and timeSecond reset, so the five-minute timeout will not fire for this
     * send.
     */
    OnCmdAccptCallback2 callback = new OnCmdAccptCallback2() {

        @Override
        public void onRespJson(RespJson resp) {
            McLog.m(this, "onResponseSendMsgJson");
            McLog.i("responseSendMsgJson = " + resp);
            if (resp.isSuccess()) {
                // Stays null if no row carries this userParam. That happens, for example, when
                // fillData has cleared and rebuilt the list since the send, because rebuilt rows
                // have an empty userParam. In that case no queue or recent-contact records are
                // written.
                ChatMsgInfo sendChatMsg = null;
                // 我发送的消息成功
                for (int i = 0; i < chatMsgList.size(); i++) {
                    if (resp.userParam.equals(chatMsgList.get(i).getUserParam())) {

                        sendChatMsg = chatMsgList.get(i);
                        chatMsgList.get(i).setRefresh(1);

                        break;
                    }
                }
                // The list is redrawn and scrolled to the end even when no row matched.
                chatAdapter.notifyDataSetChanged();
                chatListView.setSelection(chatMsgList.size() - 1);
                // Removing the callbacks drops timeTask's next scheduled tick. Resetting
                // timeSecond makes the next send count from zero.
                timeHandler.removeCallbacks(timeTask);
                timeSecond = 0;

                // doSendChatMsg set the row's uid and name from duDuId and nick, so toId and
                // toName below are the peer's, not the user's.
                if (sendChatMsg != null) {
                    // 组装消息
                    String toName = sendChatMsg.getName();
                    long toId = sendChatMsg.getUid();
                    String message = sendChatMsg.getMessage();
                    long timeStamp = sendChatMsg.getDateTime();
                    McLog.d("myName:" + myName + "myId:" + myId + "toName:" + toName + "toId:" + toId);
                    McLog.d("message:" + message);
                    // Recent-contact record filled below. Each case sets chat_type to the same
                    // number as chatType.
                    LastContacterObj.LastContacterItem lastMsg = new LastContacterObj.LastContacterItem();

                    // Each kind writes a record with isMySend and isReaded both true into its own
                    // ImModule queue. A later fillData therefore rebuilds it as a right-side row
                    // with the user's face, without needing to mark it read.
                    switch (chatType) {
                        case 1:
                            // 消息类型
                            lastMsg.chat_type = 1;
                            // 组装消息实体
                            RecvFriendMsgObj sendFriendMsgObj = new RecvFriendMsgObj();
                            sendFriendMsgObj.isMySend = true;
                            sendFriendMsgObj.isReaded = true;
                            sendFriendMsgObj.IsStranger = false;
                            sendFriendMsgObj.UserId = toId;
                            sendFriendMsgObj.DisplayName = toName;
                            sendFriendMsgObj.Message = message;
                            sendFriendMsgObj.Timestamp = timeStamp;
                            McLog.d("icon==" + sendChatMsg.getImg() + "||toFaceFile==" + toFaceFile);
                            sendFriendMsgObj.FaceFile = sendChatMsg.getImg();
                            // 消息入队
                            imModule.recvFriendMsgQueue.addMessage(sendFriendMsgObj);
                            break;
                        case 2:
                            // 消息类型
                            lastMsg.chat_type = 2;
                            // 组装消息实体
                            RecvFlockMsgObj sendFlockMsgObj = new RecvFlockMsgObj();
                            sendFlockMsgObj.isMySend = true;
                            sendFlockMsgObj.isReaded = true;
                            sendFlockMsgObj.FlockId = toId;
                            sendFlockMsgObj.FlockName = toName;
                            sendFlockMsgObj.FaceFile = sendChatMsg.getImg();
                            sendFlockMsgObj.UserId = myId;
                            sendFlockMsgObj.DisplayName = myName;
                            sendFlockMsgObj.Message = message;
                            sendFlockMsgObj.Timestamp = timeStamp;
                            // 消息入队
                            imModule.recvFlockMsgQueue.addMessage(sendFlockMsgObj);
                            break;
                        case 3:
                            // 消息类型
                            lastMsg.chat_type = 3;
                            // 组装消息实体
                            RecvDiscussMsgObj sendDiscussMsgObj = new RecvDiscussMsgObj();
                            sendDiscussMsgObj.isMySend = true;
                            sendDiscussMsgObj.isReaded = true;
                            sendDiscussMsgObj.discussId = toId;
                            sendDiscussMsgObj.discussName = toName;
                            sendDiscussMsgObj.faceFile = sendChatMsg.getImg();
                            sendDiscussMsgObj.userId = myId;
                            sendDiscussMsgObj.displayName = myName;
                            sendDiscussMsgObj.message = message;
                            sendDiscussMsgObj.timestamp = timeStamp;
                            // 消息入队
                            imModule.recvDiscussMsgQueue.addMessage(sendDiscussMsgObj);
                            break;
                        case 4:
                            // 消息类型
                            lastMsg.chat_type = 4;
                            // 组装消息实体
                            RecvFriendMsgObj sendTempMsgObj = new RecvFriendMsgObj();
                            sendTempMsgObj.isMySend = true;
                            sendTempMsgObj.isReaded = true;
                            sendTempMsgObj.IsStranger = true;
                            sendTempMsgObj.FaceFile = sendChatMsg.getImg();
                            sendTempMsgObj.UserId = toId;
                            sendTempMsgObj.DisplayName = toName;
                            sendTempMsgObj.Message = message;
                            sendTempMsgObj.Timestamp = timeStamp;
                            // 消息入队
                            imModule.recvTempMsgQueue.addMessage(sendTempMsgObj);
                            break;
                        case 5:
                            // 消息类型
                            lastMsg.chat_type = 5;
                            // 组装消息实体
                            RecvFlockTempMsgObj sendFlockTempMsgObj = new RecvFlockTempMsgObj();
                            sendFlockTempMsgObj.isMySend = true;
                            sendFlockTempMsgObj.isReaded = true;
                            sendFlockTempMsgObj.FlockId = duduId_second;
                            sendFlockTempMsgObj.FlockName = nick_second;
                            sendFlockTempMsgObj.FaceFile = sendChatMsg.getImg();
                            sendFlockTempMsgObj.UserId = toId;
                            sendFlockTempMsgObj.DisplayName = toName;
                            sendFlockTempMsgObj.Message = message;
                            sendFlockTempMsgObj.Timestamp = timeStamp;
                            // 消息入队
                            imModule.recvFlockTempMsgQueue.addMessage(sendFlockTempMsgObj);
                            break;
                        case 6:
                            // 消息类型
                            lastMsg.chat_type = 6;
                            // 组装消息实体
                            RecvDiscussTempMsgObj sendDiscussTempMsgObj = new RecvDiscussTempMsgObj();
                            sendDiscussTempMsgObj.isMySend = true;
                            sendDiscussTempMsgObj.isReaded = true;
                            sendDiscussTempMsgObj.DiscussId = duduId_second;
                            sendDiscussTempMsgObj.DiscussName = nick_second;
                            sendDiscussTempMsgObj.FaceFile = sendChatMsg.getImg();
                            sendDiscussTempMsgObj.UserId = toId;
                            sendDiscussTempMsgObj.DisplayName = toName;
                            sendDiscussTempMsgObj.Message = message;
                            sendDiscussTempMsgObj.Timestamp = timeStamp;
                            // 消息入队
                            imModule.recvDiscussTempMsgQueue.addMessage(sendDiscussTempMsgObj);
                            break;

                    }

                    // 刷新最近消息列表
                    lastMsg.id = toId;
                    lastMsg.contacterName = toName;
                    lastMsg.fromUid = myId;
                    lastMsg.fromNick = myName;
                    lastMsg.message = message;
                    lastMsg.timeStamp = timeStamp;
                    lastMsg.facefile = sendChatMsg.getImg();

                    // For kinds 5 and 6 the recent-contact entry is relabelled. It shows the group
                    // name, keeps the group id in groupID and the peer name in toNickName, and
                    // fromUid becomes the peer id instead of myId.
                    if (chatType == 5
                            || chatType == 6) {
                        lastMsg.id = toId;
                        lastMsg.contacterName = nick_second;
                        lastMsg.fromUid = toId;
                        lastMsg.fromNick = myName;
                        lastMsg.groupID = duduId_second;
                        lastMsg.toNickName = toName;
                    }

                    // Added only after every field is set, so kinds 5 and 6 enter the
                    // recent-contact queue with their relabelled values.
                    imModule.lastContacterMsgQueue.addMessage(lastMsg);
                    McLog.d("lastMsgList.size:" + imModule.lastContacterMsgQueue.msgQueue.size());
                }
            } else {
                // Failure: the matching row gets refresh 2, which the adapter draws with the
                // repeat_send background.
                for (int i = 0; i < chatMsgList.size(); i++) {
                    if (resp.userParam.equals(chatMsgList.get(i).getUserParam())) {
                        chatMsgList.get(i).setRefresh(2);
                        break;
                    }
                }
                chatAdapter.notifyDataSetChanged();
                chatListView.setSelection(chatMsgList.size() - 1);
                timeHandler.removeCallbacks(timeTask);
                timeSecond = 0;
            }

        }

    };

    /**
     * Receives event codes from ImModule. Each message case scans the freshly swapped local queue
     * for the first unread item whose id matches duDuId. On a match it marks the item read in both
     * queues, cancels the IM notification and appends one row. Code 103 only refreshes the title.
     */
    ImModule.OnImCallback onImCallback = new ImModule.OnImCallback() {

        @Override
        public void onRecvMessage(int type) {
            switch (type) {
                // Code 103 (logged as onImUIFriendStateChanged) is used only in kind 1.
                // onlineState 3, 5 or 6 gives [在线], 4 gives [离开] and 7 gives [忙碌]; 0 to 2 and any
                // other value keep [离线].
                case 103:
                    McLog.m(this, "onImUIFriendStateChanged");
                    if (chatType == 1) {
                        String strAddString = "[离线]";
                        int onlineState = 0;
                        boolean found = false;
                        // found is needed because onlineState defaults to 0, which would otherwise
                        // read as a known offline state for a friend missing from the list.
                        for (int i = 0; i < imModule.getFriendsListObj().friendsLists.length; i++) {
                            if (imModule.getFriendsListObj().friendsLists[i].duDuId == duDuId) {
                                onlineState = imModule.getFriendsListObj().friendsLists[i].onlineState;
                                found = true;
                                break;
                            }
                        }
                        switch (onlineState) {
                            case 0: {
                                strAddString = "[离线]";
                            }
                                break;
                            case 1: {
                                strAddString = "[离线]";
                            }
                                break;
                            case 2: {
                                strAddString = "[离线]";
                            }
                                break;
                            case 3: {
                                strAddString = "[在线]";
                            }
                                break;
                            case 4: {
                                strAddString = "[离开]";
                            }
                                break;
                            case 5: {
                                strAddString = "[在线]";
                            }
                                break;
                            case 6: {
                                strAddString = "[在线]";
                            }
                                break;
                            case 7: {
                                strAddString = "[忙碌]";
                            }
                                break;
                        }
                        // A friend not found in the list leaves the title as it is.
                        if (strAddString != null && found
                                && chatType == 1) {
                            titleModule.setTitle(new StringBuilder(String.valueOf(nick)).append(strAddString).toString());
                        }
                    }
                    break;

                // Code 101 is handled for kind 1 from the friend queue and for kind 4 from the
                // temp queue. In other kinds recvFriendMsgObj stays null and nothing is added.
                case 101: {
                    McLog.m(this, "onImFriendRecvMessage");
                    McLog.d("1111111friendMsgQueue.size===" + imModule.recvFriendMsgQueue.msgQueue.size());
                    RecvFriendMsgObj recvFriendMsgObj = null;

                    if (chatType == 1) {
                        imModule.swapMsgQueue(recvFriendMsgQueue);
                        for (int i = 0; i < recvFriendMsgQueue.msgQueue.size(); i++) {
                            recvFriendMsgObj = recvFriendMsgQueue.msgQueue.get(i).lastMsg;
                            // Only each queue item's lastMsg is checked, so one event adds at most
                            // one row.
                            if (recvFriendMsgObj.UserId == duDuId && !recvFriendMsgObj.isReaded) {
                                McLog.d("匹配上了...");
                                // 取消通知栏
                                DuduNotificationManager.getInstance().cancelImNotification();
                                // Removing and re-adding at i sets isReaded without moving the
                                // item. The same i is then used in imModule's queue, which needs
                                // swapMsgQueue to leave both queues in the same order.
                                RecvFriendMsgQueueItem recvFriendMsgQueueItem = recvFriendMsgQueue.msgQueue
                                        .get(i);
                                recvFriendMsgQueue.msgQueue.remove(i);
                                recvFriendMsgQueueItem.lastMsg.isReaded = true;
                                recvFriendMsgQueue.msgQueue.add(i, recvFriendMsgQueueItem);
                                imModule.recvFriendMsgQueue.msgQueue.remove(i);
                                imModule.recvFriendMsgQueue.msgQueue.add(i, recvFriendMsgQueueItem);
                                break;
                            }
                            // Cleared on every non-matching pass, so after the loop it is non-null
                            // only when the break above was taken.
                            recvFriendMsgObj = null;
                        }
                    } else if (chatType == 4) {
                        McLog.d("陌生人得到消息");
                        imModule.swapMsgQueue(recvTempMsgQueue);
                        for (int i = 0; i < recvTempMsgQueue.msgQueue.size(); i++) {
                            recvFriendMsgObj = recvTempMsgQueue.msgQueue.get(i).lastMsg;
                            if (recvFriendMsgObj.UserId == duDuId && !recvFriendMsgObj.isReaded) {
                                McLog.d("匹配上了...");
                                // 取消通知栏
                                DuduNotificationManager.getInstance().cancelImNotification();
                                RecvFriendMsgQueueItem recvFriendMsgQueueItem = recvTempMsgQueue.msgQueue
                                        .get(i);
                                recvTempMsgQueue.msgQueue.remove(i);
                                recvFriendMsgQueueItem.lastMsg.isReaded = true;
                                recvTempMsgQueue.msgQueue.add(i, recvFriendMsgQueueItem);
                                imModule.recvTempMsgQueue.msgQueue.remove(i);
                                imModule.recvTempMsgQueue.msgQueue.add(i, recvFriendMsgQueueItem);
                                break;
                            }
                            recvFriendMsgObj = null;
                        }
                    }

                    // Received rows go to the left (msgType true) with an empty userParam. Only
                    // rows made by doSendChatMsg carry the userParam that the send callback and
                    // the timeout look for.
                    if (recvFriendMsgObj != null) {
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(recvFriendMsgObj.UserId);
                        chatMsgInfo.setName(recvFriendMsgObj.DisplayName);
                        chatMsgInfo.setDateTime(recvFriendMsgObj.Timestamp);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(
                                chatMsgInfo.getDateTime(), 1));
                        chatMsgInfo.setImg(recvFriendMsgObj.FaceFile);
                        chatMsgInfo.setMessage(recvFriendMsgObj.Message);
                        chatMsgInfo.setMsgType(true);
                        chatMsgInfo.setUserParam("");
                        chatMsgList.add(chatMsgInfo);

                        chatAdapter.notifyDataSetChanged();
                        chatListView.setSelection(chatMsgList.size() - 1);
                    }
                    McLog.d("friendMsgQueue.size===" + imModule.recvTempMsgQueue.msgQueue.size());
                }
                    break;

                // Code 107 handles flock messages. It matches FlockId against duDuId without
                // checking chatType, then follows the same mark-read and append steps.
                case 107: {
                    McLog.m(this, "onImFlockRecvMessage");
                    // 从队列中取出群组信息（格式与好友一对一相同）
                    imModule.swapMsgQueue(recvFlockMsgQueue);
                    RecvFlockMsgObj recvFlockMsgObj = null;

                    for (int i = 0; i < recvFlockMsgQueue.msgQueue.size(); i++) {
                        recvFlockMsgObj = recvFlockMsgQueue.msgQueue.get(i).lastMsg;
                        if (recvFlockMsgObj.FlockId == duDuId && !recvFlockMsgObj.isReaded) {
                            // 取消通知栏
                            DuduNotificationManager.getInstance().cancelImNotification();
                            RecvFlockMsgQueueItem recvFlockMsgQueueItem = recvFlockMsgQueue.msgQueue
                                    .get(i);
                            recvFlockMsgQueue.msgQueue.remove(i);
                            recvFlockMsgQueueItem.lastMsg.isReaded = true;
                            recvFlockMsgQueue.msgQueue.add(i, recvFlockMsgQueueItem);
                            imModule.recvFlockMsgQueue.msgQueue.remove(i);
                            imModule.recvFlockMsgQueue.msgQueue.add(i, recvFlockMsgQueueItem);
                            break;
                        }
                        recvFlockMsgObj = null;
                    }

                    if (recvFlockMsgObj != null) {
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(recvFlockMsgObj.UserId);
                        chatMsgInfo.setName(recvFlockMsgObj.DisplayName);
                        chatMsgInfo.setDateTime(recvFlockMsgObj.Timestamp);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(
                                chatMsgInfo.getDateTime(), 1));
                        chatMsgInfo.setImg(recvFlockMsgObj.FaceFile);
                        chatMsgInfo.setMessage(recvFlockMsgObj.Message);
                        chatMsgInfo.setMsgType(true);
                        chatMsgInfo.setUserParam("");
                        chatMsgList.add(chatMsgInfo);

                        chatAdapter.notifyDataSetChanged();
                        chatListView.setSelection(chatMsgList.size() - 1);
                    }

                }
                    break;

                // Code 111 handles discuss messages with the same steps, matched by discussId.
                case 111: {
                    McLog.m(this, "onImDiscussRecvMessage");
                    // 从队列中取出讨论组信息（格式与群组相同）
                    imModule.swapMsgQueue(recvDiscussMsgQueue);
                    RecvDiscussMsgObj recvDiscussMsgObj = null;

                    for (int i = 0; i < recvDiscussMsgQueue.msgQueue.size(); i++) {
                        recvDiscussMsgObj = recvDiscussMsgQueue.msgQueue.get(i).lastMsg;
                        if (recvDiscussMsgObj.discussId == duDuId && !recvDiscussMsgObj.isReaded) {

                            // 取消通知栏
                            DuduNotificationManager.getInstance().cancelImNotification();
                            RecvDiscussMsgQueueItem recvDiscussMsgQueueItem = recvDiscussMsgQueue.msgQueue
                                    .get(i);
                            recvDiscussMsgQueue.msgQueue.remove(i);
                            recvDiscussMsgQueueItem.lastMsg.isReaded = true;
                            recvDiscussMsgQueue.msgQueue.add(i, recvDiscussMsgQueueItem);
                            imModule.recvDiscussMsgQueue.msgQueue.remove(i);
                            imModule.recvDiscussMsgQueue.msgQueue.add(i, recvDiscussMsgQueueItem);
                            break;
                        }
                        recvDiscussMsgObj = null;
                    }

                    if (recvDiscussMsgObj != null) {
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(recvDiscussMsgObj.userId);
                        chatMsgInfo.setName(recvDiscussMsgObj.displayName);
                        chatMsgInfo.setDateTime(recvDiscussMsgObj.timestamp);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(
                                chatMsgInfo.getDateTime(), 1));
                        chatMsgInfo.setImg(recvDiscussMsgObj.faceFile);
                        chatMsgInfo.setMessage(recvDiscussMsgObj.message);
                        chatMsgInfo.setMsgType(true);
                        chatMsgInfo.setUserParam("");
                        chatMsgList.add(chatMsgInfo);

                        chatAdapter.notifyDataSetChanged();
                        chatListView.setSelection(chatMsgList.size() - 1);
                    }

                }
                    break;

                // Code 105 handles flock-temp messages. They are matched by the sender's UserId,
                // since in kind 5 duDuId is the private-chat peer, not the group.
                case 105: {
                    McLog.m(this, "onImFlockTempRecvMessage");

                    imModule.swapMsgQueue(recvFlockTempMsgQueue);
                    RecvFlockTempMsgObj recvFlockTempMsgObj = null;

                    for (int i = 0; i < recvFlockTempMsgQueue.msgQueue.size(); i++) {
                        recvFlockTempMsgObj = recvFlockTempMsgQueue.msgQueue.get(i).lastMsg;
                        if (recvFlockTempMsgObj.UserId == duDuId && !recvFlockTempMsgObj.isReaded) {
                            // 取消通知栏
                            DuduNotificationManager.getInstance().cancelImNotification();
                            RecvFlockTempMsgQueueItem recvFlockTempMsgQueueItem = recvFlockTempMsgQueue.msgQueue
                                    .get(i);
                            recvFlockTempMsgQueue.msgQueue.remove(i);
                            recvFlockTempMsgQueueItem.lastMsg.isReaded = true;
                            recvFlockTempMsgQueue.msgQueue.add(i, recvFlockTempMsgQueueItem);
                            imModule.recvFlockTempMsgQueue.msgQueue.remove(i);
                            imModule.recvFlockTempMsgQueue.msgQueue.add(i, recvFlockTempMsgQueueItem);
                            break;
                        }
                        recvFlockTempMsgObj = null;
                    }

                    if (recvFlockTempMsgObj != null) {
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(recvFlockTempMsgObj.UserId);
                        chatMsgInfo.setName(recvFlockTempMsgObj.DisplayName);
                        chatMsgInfo.setDateTime(recvFlockTempMsgObj.Timestamp);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(
                                chatMsgInfo.getDateTime(), 1));
                        chatMsgInfo.setImg(recvFlockTempMsgObj.FaceFile);
                        chatMsgInfo.setMessage(recvFlockTempMsgObj.Message);
                        chatMsgInfo.setMsgType(true);
                        chatMsgInfo.setUserParam("");
                        chatMsgList.add(chatMsgInfo);

                        chatAdapter.notifyDataSetChanged();
                        chatListView.setSelection(chatMsgList.size() - 1);
                    }
                }
                    break;

                // Code 151 handles discuss-temp messages, matched by UserId in the same way as
                // code 105.
                case 151: {
                    McLog.m(this, "onImDiscussTempRecvMessage");

                    imModule.swapMsgQueue(recvDiscussTempMsgQueue);
                    RecvDiscussTempMsgObj recvDiscussTempMsgObj = null;

                    for (int i = 0; i < recvDiscussTempMsgQueue.msgQueue.size(); i++) {
                        recvDiscussTempMsgObj = recvDiscussTempMsgQueue.msgQueue.get(i).lastMsg;
                        if (recvDiscussTempMsgObj.UserId == duDuId
                                && !recvDiscussTempMsgObj.isReaded) {
                            // 取消通知栏
                            DuduNotificationManager.getInstance().cancelImNotification();
                            RecvDiscussTempMsgQueueItem recvDiscussTempMsgQueueItem = recvDiscussTempMsgQueue.msgQueue
                                    .get(i);
                            recvDiscussTempMsgQueue.msgQueue.remove(i);
                            recvDiscussTempMsgQueueItem.lastMsg.isReaded = true;
                            recvDiscussTempMsgQueue.msgQueue.add(i, recvDiscussTempMsgQueueItem);
                            imModule.recvDiscussTempMsgQueue.msgQueue.remove(i);
                            imModule.recvDiscussTempMsgQueue.msgQueue.add(i,
                                    recvDiscussTempMsgQueueItem);
                            break;
                        }
                        recvDiscussTempMsgObj = null;
                    }

                    if (recvDiscussTempMsgObj != null) {
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(recvDiscussTempMsgObj.UserId);
                        chatMsgInfo.setName(recvDiscussTempMsgObj.DisplayName);
                        chatMsgInfo.setDateTime(recvDiscussTempMsgObj.Timestamp);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(
                                chatMsgInfo.getDateTime(), 1));
                        chatMsgInfo.setImg(recvDiscussTempMsgObj.FaceFile);
                        chatMsgInfo.setMessage(recvDiscussTempMsgObj.Message);
                        chatMsgInfo.setMsgType(true);
                        chatMsgInfo.setUserParam("");
                        chatMsgList.add(chatMsgInfo);

                        chatAdapter.notifyDataSetChanged();
                        chatListView.setSelection(chatMsgList.size() - 1);
                    }
                }
                    break;

                // Code 149 (logged as onImUISyncPCSendMessage) is used only in kind 1. The matched
                // item becomes a right-side row with refresh 1, so it shows as already sent with
                // no spinner. No notification is cancelled here.
                case 149: {
                    McLog.m(this, "onImUISyncPCSendMessage");

                    RecvFriendMsgObj recvFriendMsgObj = null;

                    if (chatType == 1) {
                        imModule.swapMsgQueue(recvFriendMsgQueue);
                        for (int i = 0; i < recvFriendMsgQueue.msgQueue.size(); i++) {
                            recvFriendMsgObj = recvFriendMsgQueue.msgQueue.get(i).lastMsg;
                            if (recvFriendMsgObj.UserId == duDuId && !recvFriendMsgObj.isReaded) {
                                McLog.d("匹配上了...");
                                RecvFriendMsgQueueItem recvFriendMsgQueueItem = recvFriendMsgQueue.msgQueue
                                        .get(i);
                                recvFriendMsgQueue.msgQueue.remove(i);
                                recvFriendMsgQueueItem.lastMsg.isReaded = true;
                                recvFriendMsgQueue.msgQueue.add(i, recvFriendMsgQueueItem);
                                imModule.recvFriendMsgQueue.msgQueue.remove(i);
                                imModule.recvFriendMsgQueue.msgQueue.add(i, recvFriendMsgQueueItem);
                                break;
                            }
                            recvFriendMsgObj = null;
                        }

                    }

                    if (recvFriendMsgObj != null) {
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(recvFriendMsgObj.UserId);
                        chatMsgInfo.setName(recvFriendMsgObj.DisplayName);
                        chatMsgInfo.setDateTime(recvFriendMsgObj.Timestamp);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(
                                chatMsgInfo.getDateTime(), 1));
                        chatMsgInfo.setImg(recvFriendMsgObj.FaceFile);
                        chatMsgInfo.setMessage(recvFriendMsgObj.Message);
                        chatMsgInfo.setMsgType(false);
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setUserParam("");
                        chatMsgList.add(chatMsgInfo);

                        chatAdapter.notifyDataSetChanged();
                        chatListView.setSelection(chatMsgList.size() - 1);
                    }

                }

                    break;
            }

        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper. Message 1 is the timeout sent by timeTask.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    McLog.d("userParam=" + userParam);
                    timeSecond = 0;
                    // The row whose userParam equals the tracked one turns to refresh 2. userParam
                    // is then cleared, so a second timeout finds nothing to mark.
                    if (userParam != null) {
                        int i;
                        // i is declared outside the loop so it can be compared with the size
                        // afterwards. i equal to the size means no row matched, and the list is
                        // not redrawn.
                        for (i = 0; i < chatMsgList.size(); i++) {

                            if (userParam.equals(chatMsgList.get(i).getUserParam())) {
                                chatMsgList.get(i).setRefresh(2);
                                break;
                            }
                        }
                        McLog.d("i=" + i);
                        if (i != chatMsgList.size()) {
                            chatAdapter.notifyDataSetChanged();
                            chatListView.setSelection(chatMsgList.size() - 1);
                        }
                        userParam = null;
                    }
                    break;

            }
        }
    };

    /**
     * Re-posts itself first, then counts one second. For example, after being posted 1 s after a
     * send, its 300th run comes about 300 s later; timeSecond then reaches 5 * 60 and the timeout
     * message is sent.
     */
    private Runnable timeTask = new Runnable() {

        @Override
        public void run() {

            timeHandler.postDelayed(this, 1000);
            timeSecond++;
            McLog.d("定时器：" + timeSecond);
            if (timeSecond >= 5 * 60) {
                Message msg = new Message();
                msg.what = 1;
                timeHandler.sendMessage(msg);
                timeSecond = 0;
                // Cancels the re-post scheduled at the top of this run, which would otherwise keep
                // the ticks going after the timeout.
                timeHandler.removeCallbacks(this);
            }

        }
    };

    /**
     * Reply to the status request sent from init for kinds 1 to 3. On success it maps onlineState
     * to a title suffix with the same table as code 103. When the nick differs, it renames the
     * peer in the recent-contact queue and in the friend or flock list. On failure it disables
     * input.
     */
    OnCmdAccptCallback2 reqLastStatusCallBack = new OnCmdAccptCallback2() {

        @Override
        public void onRespJson(RespJson resp) {
            McLog.m(this, "onResponseLastStatusMsgJson");
            McLog.i("responseLastStatusMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvContacterLastMsgObj recvContacterLastMsgObj = DuduJsonUtils
                        .respJson2JsonObj(resp, RecvContacterLastMsgObj.class);
                McLog.i("recvContacterLastMsgObj = " + recvContacterLastMsgObj);
                String strAddString = "[离线]";
                String nickName = recvContacterLastMsgObj.nick;

                if (recvContacterLastMsgObj.onlineState == 0) {
                    strAddString = "[离线]";
                } else if (recvContacterLastMsgObj.onlineState == 1) {
                    strAddString = "[离线]";
                } else if (recvContacterLastMsgObj.onlineState == 2) {
                    strAddString = "[离线]";
                } else if (recvContacterLastMsgObj.onlineState == 3) {
                    strAddString = "[在线]";
                } else if (recvContacterLastMsgObj.onlineState == 4) {
                    strAddString = "[离开]";
                } else if (recvContacterLastMsgObj.onlineState == 5) {
                    strAddString = "[在线]";
                } else if (recvContacterLastMsgObj.onlineState == 6) {
                    strAddString = "[在线]";
                } else if (recvContacterLastMsgObj.onlineState == 7) {
                    strAddString = "[忙碌]";
                }
                // equalsIgnoreCase means a nick that differs only in letter case is not treated as
                // a change, and the stored names stay as they are.
                if (!nickName.equalsIgnoreCase(nick)) {    //昵称有改变
                    nick = nickName;

                    // 刷新最近消息列表昵称
                    for (int i = 0; i < imModule.lastContacterMsgQueue.msgQueue.size(); i++) {
                        if (imModule.lastContacterMsgQueue.msgQueue.get(i).lastMsg.id == duDuId) {
                            imModule.lastContacterMsgQueue.msgQueue.get(i).lastMsg.contacterName = nick;
                        }
                    }
                    // 刷新列表昵称
                    if (chatType == 1) {
                        if (imModule.getFriendsListObj() != null) {
                            // The array from getFriendsListObj is edited in place, sorted, and
                            // wrapped in a new ReturnFriendsListObj that is passed to
                            // setFriendsListObj.
                            ReturnFriendsListObj.FriendsListItem[] tempfriendsListObj = imModule
                                    .getFriendsListObj().friendsLists;
                            for (int i = 0; i < tempfriendsListObj.length; i++) {
                                if (tempfriendsListObj[i].duDuId == duDuId) {
                                    tempfriendsListObj[i].displayName = nick;
                                    String strPing = PingYinUtil.getPingYin(tempfriendsListObj[i].displayName);
                                    // firstSpell is the uppercase first letter of the pinyin.
                                    // Anything that does not start with A–Z or a–z goes under '#'.
                                    // An empty pinyin string goes under '#' too.
                                    if (strPing.length() > 0 && (strPing.charAt(0) >= 'A' && strPing.charAt(0) <= 'Z'
                                            || strPing.charAt(0) >= 'a'
                                            && strPing.charAt(0) <= 'z')) {
                                        // Example: a pinyin of "zhang" gives 'Z', and one of
                                        // "1abc" gives '#'.
                                        tempfriendsListObj[i].firstSpell = strPing.toUpperCase(Locale.getDefault()).charAt(0);
                                    } else {
                                        tempfriendsListObj[i].firstSpell = '#';
                                    }
                                    McLog.d("联系人首字母：" + tempfriendsListObj[i].firstSpell);
                                    break;
                                }
                            }
                            // Sorting after the rename keeps the list ordered by the new name,
                            // using the order PinyinComparator defines.
                            Arrays.sort(tempfriendsListObj, new PinyinComparator());
                            McLog.d("联系人排序完成");
                            ReturnFriendsListObj friendsListObj = new ReturnFriendsListObj();
                            friendsListObj.friendsLists = tempfriendsListObj;
                            imModule.setFriendsListObj(friendsListObj);
                        }
                    } else if (chatType == 2
                            || chatType == 3) {

                        // Kinds 2 and 3 both rename in the flock list, matched by flockId, then
                        // sort with FlockComparator and store a new ReturnFlockListObj.
                        if (imModule.getFlockListObj() != null) {
                            ReturnFlockListObj.FlockListItem[] tempflockListObj = imModule
                                    .getFlockListObj().flockLists;
                            for (int i = 0; i < tempflockListObj.length; i++) {
                                if (tempflockListObj[i].flockId == duDuId) {
                                    tempflockListObj[i].flockName = nick;
                                    break;
                                }
                            }
                            Arrays.sort(tempflockListObj, new FlockComparator());
                            ReturnFlockListObj friendsListObj = new ReturnFlockListObj();
                            friendsListObj.flockLists = tempflockListObj;

                            imModule.setFlockListObj(friendsListObj);
                        }
                    }
                }

                // Only friend chats show the state suffix; other kinds keep the title init set.
                if (strAddString != null && chatType == 1) {
                    titleModule.setTitle(new StringBuilder(String.valueOf(nick)).append(strAddString).toString());
                }

            } else {//不是好友/群成员
                // A refused reply disables the send button and the text box. Kinds 1 and 2 also
                // show a toast; kind 3 shows none.
                imInputModule.btnSend.setEnabled(false);
                imInputModule.etComment.setEnabled(false);
                switch (chatType) {
                    case 1:
                        //好友不存在了
                        DuduToast.show("非常抱歉，失去该好友了，不能继续聊天");
                        break;
                    case 2:
                        DuduToast.show("非常抱歉，您已经不在该群了，不能继续聊天");
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Header pull handler. The request goes out 500 ms later through the widget's postDelayed.
     * getHistoryCount is raised first and start stays 0, so each pull asks again from the start
     * for a larger block rather than only for older entries.
     */
    PullToRefreshWidget2.OnHeaderRefreshListener onHeaderRefreshListener = new PullToRefreshWidget2.OnHeaderRefreshListener() {

        @Override
        public void onHeaderRefresh(PullToRefreshWidget2 view) {
            pullToRefreshWidget.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Example: on the first pull getHistoryCount goes from 1 to 2, giving limit
                    // 40; on the second pull it goes to 3, giving limit 60.
                    getHistoryCount++;
                    switch (chatType) {
                        case 1: {
                            McLog.d("-----------get Friend History----------");
                            ImGetUserTalkHistoryData imUserData = new ImGetUserTalkHistoryData();
                            imUserData.uid = duDuId;
                            imUserData.start = 0;
                            imUserData.limit = getHistoryCount * 20;
                            ReqJson reqJson = imUserData.makeReqJson();
                            Java2Cpp.getInstance().sendJsonObj(reqJson, historyFriendCallBack);
                        }
                            break;
                        case 2: {
                            McLog.d("-----------get Group History----------");
                            ImGetGroupTalkHistoryData imGroupData = new ImGetGroupTalkHistoryData();
                            imGroupData.groupid = duDuId;
                            imGroupData.start = 0;
                            imGroupData.limit = getHistoryCount * 20;
                            ReqJson reqJson = imGroupData.makeReqJson();
                            Java2Cpp.getInstance().sendJsonObj(reqJson, historyFlockCallBack);
                        }
                            break;
                        case 3: {
                            McLog.d("-----------get DiscussGroup History----------");
                            ImGetDiscussGroupTalkHistoryData imDiscussData = new ImGetDiscussGroupTalkHistoryData();
                            imDiscussData.discussgroupid = duDuId;
                            imDiscussData.start = 0;
                            imDiscussData.limit = getHistoryCount * 20;
                            ReqJson reqJson = imDiscussData.makeReqJson();
                            Java2Cpp.getInstance().sendJsonObj(reqJson, historyDiscussCallBack);
                        }
                            break;
                        // Kinds 4, 5 and 6 all request user history by uid = duDuId. They differ
                        // only in the callback that handles the reply.
                        case 4: {
                            McLog.d("-----------get TempUser History----------");
                            ImGetUserTalkHistoryData imUserTempData = new ImGetUserTalkHistoryData();
                            imUserTempData.uid = duDuId;
                            imUserTempData.start = 0;
                            imUserTempData.limit = getHistoryCount * 20;
                            ReqJson reqJson = imUserTempData.makeReqJson();
                            Java2Cpp.getInstance().sendJsonObj(reqJson,
                                    historyTempCallBack);
                        }
                            break;
                        case 5: {
                            McLog.d("-----------get GroupTempUser History----------");
                            ImGetUserTalkHistoryData imUserGroupTempData = new ImGetUserTalkHistoryData();
                            imUserGroupTempData.uid = duDuId;
                            imUserGroupTempData.start = 0;
                            imUserGroupTempData.limit = getHistoryCount * 20;
                            ReqJson reqJson = imUserGroupTempData.makeReqJson();
                            Java2Cpp.getInstance().sendJsonObj(reqJson,
                                    historyFlockTempCallBack);
                        }
                            break;
                        case 6: {
                            McLog.d("-----------get DiscussTempUser History----------");
                            ImGetUserTalkHistoryData imUserDiscussTempData = new ImGetUserTalkHistoryData();
                            imUserDiscussTempData.uid = duDuId;
                            imUserDiscussTempData.start = 0;
                            imUserDiscussTempData.limit = getHistoryCount * 20;
                            ReqJson reqJson = imUserDiscussTempData.makeReqJson();
                            Java2Cpp.getInstance().sendJsonObj(reqJson,
                                    historyDiscussTempCallBack);
                        }
                            break;
                    }
                }
            }, 500);
        }
    };

    /**
     * Friend history reply. It finds the imModule queue item holding any message from duDuId,
     * keeps that item's message count in csize and removes the item. It then re-adds every history
     * entry as a new record and rebuilds the screen with fillData.
     */
    OnCmdAccptCallback2 historyFriendCallBack = new OnCmdAccptCallback2() {

        @Override
        public void onRespJson(RespJson resp) {
            McLog.i("responseFriendHistoryMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvHistoryListObj recvHistoryListObj = DuduJsonUtils.respJson2JsonObj(resp,
                        RecvHistoryListObj.class);
                int msgId = -1;
                int csize = 0;
                // Here msgId is the index of the queue item (i), which the removal below uses. In
                // fillData the same name is only a found flag.
                for (int i = 0; i < imModule.recvFriendMsgQueue.msgQueue.size(); i++) {
                    RecvFriendMsgQueueItem recvFriendMsgQueueItem = imModule.recvFriendMsgQueue.msgQueue
                            .get(i);
                    for (int j = 0; j < recvFriendMsgQueueItem.allMsgs.size(); j++) {
                        RecvFriendMsgObj item = recvFriendMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("匹配上这个好友的信息了");
                            msgId = i;
                            csize = recvFriendMsgQueueItem.allMsgs.size();
                            break;
                        }
                    }
                    if (msgId != -1) {
                        imModule.recvFriendMsgQueue.msgQueue.remove(msgId);
                        break;
                    }
                }

                GetMainCharInfoObj myInfo = UserModule.getInstance().getMainCharInfoObj();
                String myIcon = myInfo.faceFile;
                // Entries are added from the last array index to the first. Each created value is
                // scaled by 1000 to match the millisecond timestamps used elsewhere, such as
                // System.currentTimeMillis in doSendChatMsg and the 60000 ms gap in the adapter.
                // The scaling writes into the parsed response itself.
                for (int i = (recvHistoryListObj.historyList.length - 1); i >= 0; i--) {
                    RecvHistoryListObj.HistoryMsgItem item = recvHistoryListObj.historyList[i];
                    item.created *= 1000;

                    RecvFriendMsgObj recvFriendMsgObj = new RecvFriendMsgObj();
                    recvFriendMsgObj.UserId = duDuId;
                    // Both sides of a friend conversation are stored with UserId = duDuId. An
                    // entry whose from_uid is not the peer is taken as the user's own and gets the
                    // user's face file.
                    if (duDuId != item.from_uid) {
                        recvFriendMsgObj.isMySend = true;
                        recvFriendMsgObj.FaceFile = myIcon;
                    } else {
                        recvFriendMsgObj.isMySend = false;
                        recvFriendMsgObj.FaceFile = toFaceFile;
                    }
                    recvFriendMsgObj.isReaded = true;
                    recvFriendMsgObj.IsStranger = false;
                    recvFriendMsgObj.DisplayName = nick;
                    recvFriendMsgObj.Message = item.content;
                    recvFriendMsgObj.Timestamp = item.created;
                    imModule.recvFriendMsgQueue.addMessage(recvFriendMsgObj);

                }
                // fillData clears and rebuilds chatMsgList from the refilled queue, and re-sets
                // the adapter and both touch listeners.
                fillData();
                chatAdapter.notifyDataSetChanged();
                // 跳到新加载的历史消息附近
                if (recvHistoryListObj.historyList.length == csize) {
                    // If the reply holds as many entries as were cached (csize), nothing new
                    // arrived and the list goes to the top.
                    chatListView.setSelection(0);
                } else if ((recvHistoryListObj.historyList.length - csize) == 0) {
                    chatListView.setSelection(20);
                } else {
                    // Otherwise the list scrolls to (length - csize) % 20. Example: 12 cached and
                    // 40 returned gives 28 % 20 = 8, so row 8 is selected.
                    chatListView.setSelection((recvHistoryListObj.historyList.length - csize) % 20);
                }
                pullToRefreshWidget.onHeaderRefreshComplete();

            }

        }

    };

    /**
     * Flock history follows the friend-history steps. The cached item is found by FlockId, and the
     * side is decided by comparing from_uid with the user's own id. Each entry's sender id, nick
     * and face file go into the record.
     */
    OnCmdAccptCallback2 historyFlockCallBack = new OnCmdAccptCallback2() {

        @Override
        public void onRespJson(RespJson resp) {
            McLog.i("responseFlockHistoryMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvGroupHistoryListObj recvHistoryListObj = DuduJsonUtils.respJson2JsonObj(resp,
                        RecvGroupHistoryListObj.class);
                int msgId = -1;
                int csize = 0;
                for (int i = 0; i < imModule.recvFlockMsgQueue.msgQueue.size(); i++) {
                    RecvFlockMsgQueueItem recvFlockMsgQueueItem = imModule.recvFlockMsgQueue.msgQueue
                            .get(i);
                    for (int j = 0; j < recvFlockMsgQueueItem.allMsgs.size(); j++) {
                        RecvFlockMsgObj item = recvFlockMsgQueueItem.allMsgs.get(j);
                        if (item.FlockId == duDuId) {
                            McLog.d("匹配上这个群的信息了");
                            msgId = i;
                            csize = recvFlockMsgQueueItem.allMsgs.size();
                            break;
                        }
                    }
                    if (msgId != -1) {
                        imModule.recvFlockMsgQueue.msgQueue.remove(msgId);
                        break;
                    }
                }

                GetMainCharInfoObj myInfo = UserModule.getInstance().getMainCharInfoObj();
                // These locals shadow the activity's myInfo and myId and are re-read from
                // UserModule for this reply.
                long myId = myInfo.duDuId;
                String myIcon = myInfo.faceFile;
                for (int i = (recvHistoryListObj.historyGroupList.length - 1); i >= 0; i--) {

                    RecvGroupHistoryListObj.HistoryGroupMsgItem item = recvHistoryListObj.historyGroupList[i];
                    item.created *= 1000;

                    RecvFlockMsgObj recvFlockMsgObj = new RecvFlockMsgObj();
                    recvFlockMsgObj.FlockId = duDuId;
                    if (myId == item.from_uid) {
                        recvFlockMsgObj.isMySend = true;
                        recvFlockMsgObj.FaceFile = myIcon;
                    } else {
                        recvFlockMsgObj.isMySend = false;
                        recvFlockMsgObj.FaceFile = item.facefile;
                    }
                    recvFlockMsgObj.isReaded = true;
                    recvFlockMsgObj.FlockName = nick;
                    recvFlockMsgObj.UserId = item.from_uid;
                    recvFlockMsgObj.DisplayName = item.from_nick;
                    recvFlockMsgObj.Message = item.content;
                    recvFlockMsgObj.Timestamp = item.created;
                    imModule.recvFlockMsgQueue.addMessage(recvFlockMsgObj);

                }
                fillData();
                chatAdapter.notifyDataSetChanged();
                // 跳到新加载的历史消息附近
                if (recvHistoryListObj.historyGroupList.length == csize) {
                    chatListView.setSelection(0);
                } else if ((recvHistoryListObj.historyGroupList.length - csize) == 0) {
                    chatListView.setSelection(20);
                } else {
                    chatListView.setSelection((recvHistoryListObj.historyGroupList.length - csize) % 20);
                }
                pullToRefreshWidget.onHeaderRefreshComplete();
            }
        }
    };

    /**
     * Discuss history follows the flock-history steps, matching discussId and writing into
     * recvDiscussMsgQueue with the discuss field names.
     */
    OnCmdAccptCallback2 historyDiscussCallBack = new OnCmdAccptCallback2() {
        @Override
        public void onRespJson(RespJson resp) {
            McLog.i("responseDiscussHistoryMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvGroupHistoryListObj recvHistoryListObj = DuduJsonUtils.respJson2JsonObj(resp,
                        RecvGroupHistoryListObj.class);
                int msgId = -1;
                int csize = 0;
                for (int i = 0; i < imModule.recvDiscussMsgQueue.msgQueue.size(); i++) {
                    RecvDiscussMsgQueueItem recvDiscussMsgQueueItem = imModule.recvDiscussMsgQueue.msgQueue
                            .get(i);
                    for (int j = 0; j < recvDiscussMsgQueueItem.allMsgs.size(); j++) {
                        RecvDiscussMsgObj item = recvDiscussMsgQueueItem.allMsgs.get(j);
                        if (item.discussId == duDuId) {
                            McLog.d("匹配上这个群的信息了");
                            msgId = i;
                            csize = recvDiscussMsgQueueItem.allMsgs.size();
                            break;
                        }
                    }
                    if (msgId != -1) {
                        imModule.recvDiscussMsgQueue.msgQueue.remove(msgId);
                        break;
                    }
                }

                GetMainCharInfoObj myInfo = UserModule.getInstance().getMainCharInfoObj();
                long myId = myInfo.duDuId;
                String myIcon = myInfo.faceFile;
                for (int i = (recvHistoryListObj.historyGroupList.length - 1); i >= 0; i--) {

                    RecvGroupHistoryListObj.HistoryGroupMsgItem item = recvHistoryListObj.historyGroupList[i];
                    item.created *= 1000;

                    RecvDiscussMsgObj recvDiscussMsgObj = new RecvDiscussMsgObj();
                    recvDiscussMsgObj.discussId = duDuId;
                    if (myId == item.from_uid) {
                        recvDiscussMsgObj.isMySend = true;
                        recvDiscussMsgObj.faceFile = myIcon;
                    } else {
                        recvDiscussMsgObj.isMySend = false;
                        recvDiscussMsgObj.faceFile = item.facefile;
                    }
                    recvDiscussMsgObj.isReaded = true;
                    recvDiscussMsgObj.discussName = nick;
                    recvDiscussMsgObj.userId = item.from_uid;
                    recvDiscussMsgObj.displayName = item.from_nick;
                    recvDiscussMsgObj.message = item.content;
                    recvDiscussMsgObj.timestamp = item.created;
                    imModule.recvDiscussMsgQueue.addMessage(recvDiscussMsgObj);

                }
                fillData();
                chatAdapter.notifyDataSetChanged();
                // 跳到新加载的历史消息附近
                if (recvHistoryListObj.historyGroupList.length == csize) {
                    chatListView.setSelection(0);
                } else if ((recvHistoryListObj.historyGroupList.length - csize) == 0) {
                    chatListView.setSelection(20);
                } else {
                    chatListView.setSelection((recvHistoryListObj.historyGroupList.length - csize) % 20);
                }
                pullToRefreshWidget.onHeaderRefreshComplete();
            }
        }
    };

    /**
     * Temp history follows the friend-history steps, but records get IsStranger true and go into
     * recvTempMsgQueue.
     */
    OnCmdAccptCallback2 historyTempCallBack = new OnCmdAccptCallback2() {
        @Override
        public void onRespJson(RespJson resp) {
            McLog.i("responseTempHistoryMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvHistoryListObj recvHistoryListObj = DuduJsonUtils.respJson2JsonObj(resp,
                        RecvHistoryListObj.class);
                int msgId = -1;
                int csize = 0;
                for (int i = 0; i < imModule.recvTempMsgQueue.msgQueue.size(); i++) {
                    RecvFriendMsgQueueItem recvFriendMsgQueueItem = imModule.recvTempMsgQueue.msgQueue
                            .get(i);
                    for (int j = 0; j < recvFriendMsgQueueItem.allMsgs.size(); j++) {
                        RecvFriendMsgObj item = recvFriendMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("匹配上这陌生人的信息了");
                            msgId = i;
                            csize = recvFriendMsgQueueItem.allMsgs.size();
                            break;
                        }
                    }
                    if (msgId != -1) {
                        imModule.recvTempMsgQueue.msgQueue.remove(msgId);
                        break;
                    }
                }

                GetMainCharInfoObj myInfo = UserModule.getInstance().getMainCharInfoObj();
                String myIcon = myInfo.faceFile;
                for (int i = (recvHistoryListObj.historyList.length - 1); i >= 0; i--) {
                    RecvHistoryListObj.HistoryMsgItem item = recvHistoryListObj.historyList[i];
                    item.created *= 1000;

                    RecvFriendMsgObj recvFriendMsgObj = new RecvFriendMsgObj();
                    recvFriendMsgObj.UserId = duDuId;
                    if (duDuId != item.from_uid) {
                        recvFriendMsgObj.isMySend = true;
                        recvFriendMsgObj.FaceFile = myIcon;
                    } else {
                        recvFriendMsgObj.isMySend = false;
                        recvFriendMsgObj.FaceFile = toFaceFile;
                    }
                    recvFriendMsgObj.isReaded = true;
                    recvFriendMsgObj.IsStranger = true;
                    recvFriendMsgObj.DisplayName = nick;
                    recvFriendMsgObj.Message = item.content;
                    recvFriendMsgObj.Timestamp = item.created;
                    imModule.recvTempMsgQueue.addMessage(recvFriendMsgObj);
                }
                fillData();
                chatAdapter.notifyDataSetChanged();
                // 跳到新加载的历史消息附近
                if (recvHistoryListObj.historyList.length == csize) {
                    chatListView.setSelection(0);
                } else if ((recvHistoryListObj.historyList.length - csize) == 0) {
                    chatListView.setSelection(20);
                } else {
                    chatListView.setSelection((recvHistoryListObj.historyList.length - csize) % 20);
                }
                pullToRefreshWidget.onHeaderRefreshComplete();
            }

        }
    };

    /**
     * Flock-temp history. The cached item is found by UserId equal to duDuId. Records take the
     * group from duduId_second and nick_second and the peer as UserId and DisplayName, while the
     * side is decided by comparing from_uid with the user's id.
     */
    OnCmdAccptCallback2 historyFlockTempCallBack = new OnCmdAccptCallback2() {
        @Override
        public void onRespJson(RespJson resp) {
            McLog.i("responseFlockTempHistoryMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvHistoryListObj recvHistoryListObj = DuduJsonUtils.respJson2JsonObj(resp,
                        RecvHistoryListObj.class);
                int msgId = -1;
                int csize = 0;
                for (int i = 0; i < imModule.recvFlockTempMsgQueue.msgQueue.size(); i++) {
                    RecvFlockTempMsgQueueItem recvFlockTempMsgQueueItem = imModule.recvFlockTempMsgQueue.msgQueue
                            .get(i);
                    for (int j = 0; j < recvFlockTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvFlockTempMsgObj item = recvFlockTempMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("匹配上这个群临时聊天的信息了");
                            msgId = i;
                            csize = recvFlockTempMsgQueueItem.allMsgs.size();
                            break;
                        }
                    }
                    if (msgId != -1) {
                        imModule.recvFlockTempMsgQueue.msgQueue.remove(msgId);
                        break;
                    }
                }

                GetMainCharInfoObj myInfo = UserModule.getInstance().getMainCharInfoObj();
                long myId = myInfo.duDuId;
                String myIcon = myInfo.faceFile;
                for (int i = (recvHistoryListObj.historyList.length - 1); i >= 0; i--) {
                    RecvHistoryListObj.HistoryMsgItem item = recvHistoryListObj.historyList[i];
                    item.created *= 1000;

                    RecvFlockTempMsgObj recvFlockTempMsgObj = new RecvFlockTempMsgObj();
                    recvFlockTempMsgObj.FlockId = duduId_second;
                    if (myId == item.from_uid) {
                        recvFlockTempMsgObj.isMySend = true;
                        recvFlockTempMsgObj.FaceFile = myIcon;
                    } else {
                        recvFlockTempMsgObj.isMySend = false;
                        recvFlockTempMsgObj.FaceFile = toFaceFile;
                    }
                    recvFlockTempMsgObj.isReaded = true;
                    recvFlockTempMsgObj.FlockName = nick_second;
                    recvFlockTempMsgObj.UserId = duDuId;
                    recvFlockTempMsgObj.DisplayName = nick;
                    recvFlockTempMsgObj.Message = item.content;
                    recvFlockTempMsgObj.Timestamp = item.created;
                    imModule.recvFlockTempMsgQueue.addMessage(recvFlockTempMsgObj);
                }
                fillData();
                chatAdapter.notifyDataSetChanged();
                // 跳到新加载的历史消息附近
                if (recvHistoryListObj.historyList.length == csize) {
                    chatListView.setSelection(0);
                } else if ((recvHistoryListObj.historyList.length - csize) == 0) {
                    chatListView.setSelection(20);
                } else {
                    chatListView.setSelection((recvHistoryListObj.historyList.length - csize) % 20);
                }
                pullToRefreshWidget.onHeaderRefreshComplete();
            }
        }
    };

    /**
     * Discuss-temp history follows the flock-temp steps, using recvDiscussTempMsgQueue and the
     * DiscussId and DiscussName fields.
     */
    OnCmdAccptCallback2 historyDiscussTempCallBack = new OnCmdAccptCallback2() {
        @Override
        public void onRespJson(RespJson resp) {
            McLog.i("responseDiscussTempHistoryMsgJson = " + resp);
            if (resp.isSuccess()) {
                RecvHistoryListObj recvHistoryListObj = DuduJsonUtils.respJson2JsonObj(resp,
                        RecvHistoryListObj.class);
                int msgId = -1;
                int csize = 0;

                for (int i = 0; i < imModule.recvDiscussTempMsgQueue.msgQueue.size(); i++) {
                    RecvDiscussTempMsgQueueItem recvDiscussTempMsgQueueItem = imModule.recvDiscussTempMsgQueue.msgQueue
                            .get(i);
                    for (int j = 0; j < recvDiscussTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvDiscussTempMsgObj item = recvDiscussTempMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("匹配上这个讨论组临时聊天的信息了");
                            msgId = i;
                            csize = recvDiscussTempMsgQueueItem.allMsgs.size();
                            break;
                        }
                    }
                    if (msgId != -1) {
                        imModule.recvDiscussTempMsgQueue.msgQueue.remove(msgId);
                        break;
                    }
                }

                GetMainCharInfoObj myInfo = UserModule.getInstance().getMainCharInfoObj();
                long myId = myInfo.duDuId;
                String myIcon = myInfo.faceFile;
                for (int i = (recvHistoryListObj.historyList.length - 1); i >= 0; i--) {
                    RecvHistoryListObj.HistoryMsgItem item = recvHistoryListObj.historyList[i];
                    item.created *= 1000;

                    RecvDiscussTempMsgObj recvDiscussTempMsgObj = new RecvDiscussTempMsgObj();
                    recvDiscussTempMsgObj.DiscussId = duduId_second;
                    if (myId == item.from_uid) {
                        recvDiscussTempMsgObj.isMySend = true;
                        recvDiscussTempMsgObj.FaceFile = myIcon;
                    } else {
                        recvDiscussTempMsgObj.isMySend = false;
                        recvDiscussTempMsgObj.FaceFile = toFaceFile;
                    }
                    recvDiscussTempMsgObj.isReaded = true;
                    recvDiscussTempMsgObj.DiscussName = nick_second;
                    recvDiscussTempMsgObj.UserId = duDuId;
                    recvDiscussTempMsgObj.DisplayName = nick;
                    recvDiscussTempMsgObj.Message = item.content;
                    recvDiscussTempMsgObj.Timestamp = item.created;
                    imModule.recvDiscussTempMsgQueue.addMessage(recvDiscussTempMsgObj);
                }
                fillData();
                chatAdapter.notifyDataSetChanged();
                // 跳到新加载的历史消息附近
                if (recvHistoryListObj.historyList.length == csize) {
                    chatListView.setSelection(0);
                } else if ((recvHistoryListObj.historyList.length - csize) == 0) {
                    chatListView.setSelection(20);
                } else {
                    chatListView.setSelection((recvHistoryListObj.historyList.length - csize) % 20);
                }
                pullToRefreshWidget.onHeaderRefreshComplete();
            }
        }
    };

    /**
     * init must run before fillData. It sets chatType and creates chatMsgList, the local queues
     * and chatAdapter, all of which fillData reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_im_chat);

        init();
        fillData();
    }

    /**
     * Session hooks for the Umeng analytics agent, paired with the onPause call below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Order matters here. Views are bound first, then modules and user info are read. Next the
     * extras select the chat kind and trigger face and status requests. Last come the IM callback,
     * local queues, an empty chatMsgList, the input callback and the adapter.
     */
    private void init() {
        InjectHelper.init(this, activity);
        // The activity is registered with ImActivityManager. The back button calls that manager's
        // exit() and plays the right-slide transition.
        ImActivityManager.getInstance().addActivity(activity);

        titleModule = new TitleModule(activity);
        titleModule.showEdit(true);
        titleModule.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImActivityManager.getInstance().exit();
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        imModule = ImModule.getInstance();
        faceCacheModule = FaceCacheModule.getInstance();
        imInputModule = new ImInputModule(findViewById(R.id.emoji_input_panel));
        imInputModule.init();

        // Starts at 1 so the first pull asks for 40 entries.
        getHistoryCount = 1;
        pullToRefreshWidget.setOnHeaderRefreshListener(onHeaderRefreshListener);

        // The user's name, id and face file are copied here once and are not re-read on later
        // sends.
        myInfo = UserModule.getInstance().getMainCharInfoObj();
        myName = myInfo.nickName;
        myId = myInfo.duDuId;
        myFaceFile = myInfo.faceFile;

        // If the intent carries no extras, bundle ends up null, the whole setup below is skipped
        // and chatType stays 0.
        Bundle bundle = new Bundle();
        if (activity.getIntent() != null) {
            bundle = activity.getIntent().getExtras();
        }
        if (bundle != null) {
            switch (bundle.getInt("chatType")) {
                case 1: {
                    McLog.d("启动好友聊天");
                    chatType = 1;
                    nick = bundle.getString("nick");
                    duDuId = bundle.getLong("duDuId");
                    toFaceFile = bundle.getString("facefile");
                    McLog.d("toFaceFile===" + toFaceFile);
                    // Friend titles start with the [在线] suffix until the status reply or code 103
                    // supplies the actual state.
                    titleModule.setTitle(new StringBuilder(String.valueOf(nick)).append("[在线]").toString());
                }
                    break;
                case 2: {
                    McLog.d("启动群聊天");
                    chatType = 2;
                    nick = bundle.getString("flockName");
                    duDuId = bundle.getLong("flockId");
                    toFaceFile = bundle.getString("facefile");
                    titleModule.setTitle(nick);
                    // Kinds 2 and 3 show a members button. It opens the member list for this flock
                    // or discuss group with its id and name, using request code 0.
                    titleModule.btnEdit.setImageResource(R.drawable.btn_group_member);
                    titleModule.btnEdit.setVisibility(View.VISIBLE);
                    titleModule.btnEdit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ImFlockMemberListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("flockId", duDuId);
                            bundle.putString("flockName", nick);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, 0);
                            activity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    });
                }
                    break;
                case 3: {
                    McLog.d("启动讨论组聊天");
                    chatType = 3;
                    nick = bundle.getString("discussName");
                    duDuId = bundle.getLong("discussId");
                    titleModule.setTitle(nick);
                    titleModule.btnEdit.setImageResource(R.drawable.btn_group_member);
                    titleModule.btnEdit.setVisibility(View.VISIBLE);
                    titleModule.btnEdit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ImDiscussMemberListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("discussId", duDuId);
                            bundle.putString("discussName", nick);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, 0);
                            activity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    });
                }
                    break;
                case 4: {
                    McLog.d("启动陌生人聊天");
                    chatType = 4;
                    nick = bundle.getString("nick");
                    duDuId = bundle.getLong("duDuId");
                    toFaceFile = bundle.getString("facefile");
                    McLog.d("toFaceFile===" + toFaceFile);
                    titleModule.setTitle(nick);
                }
                    break;
                case 5: {
                    McLog.d("启动群私聊");
                    chatType = 5;
                    // 群临时聊天的userid等于duDuId，真正的群id等于duduId_second
                    nick = bundle.getString("flockTempName");
                    duDuId = bundle.getLong("flockTempId");
                    nick_second = bundle.getString("flockName");
                    duduId_second = bundle.getLong("flockId");
                    toFaceFile = bundle.getString("facefile");
                    titleModule.setTitle(nick);
                }
                    break;
                case 6: {
                    McLog.d("启动讨论组私聊");
                    chatType = 6;
                    // 讨论组临时聊天的userid等于duDuId，真正的讨论组id等于duduId_second
                    nick = bundle.getString("discussTempName");
                    duDuId = bundle.getLong("discussTempId");
                    nick_second = bundle.getString("discussName");
                    duduId_second = bundle.getLong("discussId");
                    toFaceFile = bundle.getString("facefile");
                    titleModule.setTitle(nick);
                }
                    break;
            }
            // The user's own face is loaded into the cache up front if missing. The callback gets
            // a null view because no row exists yet.
            if (!faceCacheModule.faceCache.containsKey((int)myId)) {
                GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem((int) myId, myFaceFile);
                faceCacheModule.loadFace(fli, new ImContactListActivity.OnGetFaceCallback3(null, fli, (int) myId, true));
            }
            // The peer's face is preloaded only for person chats. Kinds 2 and 3 key on a group id,
            // and their rows load each sender's face by uid instead.
            if ((chatType != 2) && (chatType != 3)
                    && !faceCacheModule.faceCache.containsKey((int) duDuId)) {
                GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem((int) duDuId, toFaceFile);
                faceCacheModule.loadFace(fli, new ImContactListActivity.OnGetFaceCallback3(null, fli, (int) duDuId, true));
            }
            // The status request goes out only for kinds outside 4 to 6. Its reply,
            // reqLastStatusCallBack, updates the title and names or disables input.
            if ((chatType != 4)
                    && (chatType != 5)
                    && (chatType != 6)) {
                ImRequestContacterLastData imReqLastData = new ImRequestContacterLastData();
                imReqLastData.duDuId = duDuId;
                imReqLastData.type = chatType;
                ReqJson reqJson = imReqLastData.makeReqJson();
                Java2Cpp.getInstance().sendJsonObj(reqJson, reqLastStatusCallBack);
            }
        }
        // A single Animation instance serves every pending row's refresh icon.
        operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.send_message_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        timeSecond = 0;
        userParam = null;

        // From here on, ImModule events reach onImCallback. The local queues it scans are created
        // on the next lines.
        imModule.setOnImCallback(onImCallback);
        recvFriendMsgQueue = new RecvFriendMsgQueue();
        recvTempMsgQueue = new RecvTempMsgQueue();
        recvFlockMsgQueue = new RecvFlockMsgQueue();
        recvDiscussMsgQueue = new RecvDiscussMsgQueue();
        recvFlockTempMsgQueue = new RecvFlockTempMsgQueue();
        recvDiscussTempMsgQueue = new RecvDiscussTempMsgQueue();
        // chatMsgList belongs to this instance of the activity. Each init gives it a new empty
        // list.
        chatMsgList = new ArrayList<ChatMsgInfo>();

        imInputModule.setOnImInputCallback(new ImInputModule.OnImInputCallback() {

            @Override
            public void onChatMsg(String message) {
                doSendChatMsg(message);
            }
        });

        // Created last. fillData, which onCreate calls next, binds it to chatListView.
        chatAdapter = new ChatContentAdapter(this);
    }

    /**
     * Builds the request for the current kind and sends it with callback. It then appends a
     * pending right-side row at once, so the message shows before the reply. For kind 0, reqJson
     * stays null and nothing happens.
     */
    void doSendChatMsg(String message) {

        ReqJson reqJson = null;
        switch (chatType) {
            case 1: {
                McLog.d("封装朋友聊天消息");
                ImSendMsgData imSendMsg = new ImSendMsgData();
                imSendMsg.duDuId = duDuId;
                imSendMsg.message = message;
                reqJson = imSendMsg.makeReqJson();
            }
                break;
            case 2: {
                McLog.d("封装群聊天消息");
                ImSendFlockData imSendFlock = new ImSendFlockData();
                imSendFlock.duDuId = duDuId;
                imSendFlock.message = message;
                reqJson = imSendFlock.makeReqJson();
            }
                break;
            case 3: {
                McLog.d("封装讨论组聊天消息");
                ImSendDiscussData imSendDiscuss = new ImSendDiscussData();
                imSendDiscuss.duDuId = duDuId;
                imSendDiscuss.message = message;
                reqJson = imSendDiscuss.makeReqJson();
            }
                break;
            case 4: {
                McLog.d("封装陌生人消息");
                ImSendMsgData imSendTempMsg = new ImSendMsgData();
                imSendTempMsg.duDuId = duDuId;
                imSendTempMsg.message = message;
                reqJson = imSendTempMsg.makeReqJson();
            }
                break;
            // Kinds 5 and 6 share ImSendGroupTempData. duDuId is the peer, groupId is the group,
            // and isFlock is 1 for a flock and 0 for a discuss group.
            case 5: {
                McLog.d("封装群私聊消息");
                ImSendGroupTempData imSendFlockTempMsg = new ImSendGroupTempData();
                imSendFlockTempMsg.duDuId = duDuId;
                imSendFlockTempMsg.groupId = duduId_second;
                imSendFlockTempMsg.message = message;
                imSendFlockTempMsg.isFlock = 1;
                reqJson = imSendFlockTempMsg.makeReqJson();
                McLog.d("duduId:" + duDuId + ",nick:" + nick);
                McLog.d("flockID:" + duduId_second + ",flockNick:" + nick_second);
            }
                break;
            case 6: {
                McLog.d("封装讨论组私聊消息");
                ImSendGroupTempData imSendDiscussTempMsg = new ImSendGroupTempData();
                imSendDiscussTempMsg.duDuId = duDuId;
                imSendDiscussTempMsg.groupId = duduId_second;
                imSendDiscussTempMsg.message = message;
                imSendDiscussTempMsg.isFlock = 0;
                reqJson = imSendDiscussTempMsg.makeReqJson();
            }
                break;
            default:
                break;
        }
        if (reqJson != null) {
            // The request's userParam is kept in the field for the timeout and stored on the row,
            // so both the reply and the timeout can find it.
            userParam = reqJson.userParam;
            Java2Cpp.getInstance().sendJsonObj(reqJson, callback);
            // 组装消息并加入列表
            ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
            chatMsgInfo.setUid(duDuId);
            chatMsgInfo.setName(nick);
            chatMsgInfo.setDateTime(System.currentTimeMillis());
            chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(chatMsgInfo.getDateTime(), 1));

            // Group kinds store the user's face file; person kinds store toFaceFile. The adapter
            // draws right-side avatars from the cache under myId in either case.
            if ((chatType == 2) || (chatType == 3)) {
                chatMsgInfo.setImg(myFaceFile);
            } else {
                chatMsgInfo.setImg(toFaceFile);
            }
            chatMsgInfo.setMessage(message);
            chatMsgInfo.setMsgType(false);
            // refresh 0 makes the adapter spin operatingAnim on this row until the reply or the
            // timeout changes it.
            chatMsgInfo.setRefresh(0);
            chatMsgInfo.setUserParam(userParam);
            chatMsgList.add(chatMsgInfo);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatMsgList.size() - 1);
            // Starts the one-second timeTask. callback removes it when the reply arrives, and
            // otherwise it fires the timeout after about five minutes.
            timeHandler.postDelayed(timeTask, 1000);
        }
    }

    /**
     * Rebuilds chatMsgList from this conversation's ImModule queue item. It swaps the queue into
     * the local copy and finds the first item containing a message with a matching id. It then
     * clears the list and adds one row per message, marking unread ones read; if nothing matches,
     * the list is left as it was. Finally it binds the adapter, scrolls to the end and sets the
     * touch listeners.
     */
    private void fillData() {
        switch (chatType) {
            case 1: {
                imModule.swapMsgQueue(recvFriendMsgQueue);
                RecvFriendMsgQueueItem recvFriendMsgQueueItem = null;
                int msgId = -1;

                for (int i = 0; i < recvFriendMsgQueue.msgQueue.size(); i++) {
                    recvFriendMsgQueueItem = recvFriendMsgQueue.msgQueue.get(i);
                    for (int j = 0; j < recvFriendMsgQueueItem.allMsgs.size(); j++) {
                        RecvFriendMsgObj item = recvFriendMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("填充数据 匹配上好友了...");
                            // msgId holds the inner index j but is only tested against -1 as a
                            // found flag. recvFriendMsgQueueItem keeps the item being scanned when
                            // the loops break.
                            msgId = j;
                            break;
                        }
                    }
                    if (msgId != -1) {
                        break;
                    }
                }
                // When nothing matches, recvFriendMsgQueueItem is the last item scanned, or null
                // for an empty queue. The msgId test guards its use.
                if (msgId != -1) {
                    chatMsgList.clear();
                    for (int j = 0; j < recvFriendMsgQueueItem.allMsgs.size(); j++) {
                        RecvFriendMsgObj item = recvFriendMsgQueueItem.allMsgs.get(j);
                        // Removing and re-adding at j sets isReaded without reordering allMsgs, so
                        // the loop index stays valid.
                        if (!item.isReaded) {
                            recvFriendMsgQueueItem.allMsgs.remove(j);
                            item.isReaded = true;
                            recvFriendMsgQueueItem.allMsgs.add(j, item);
                        }
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(item.UserId);
                        chatMsgInfo.setUserParam("");
                        chatMsgInfo.setMessage(item.Message);
                        chatMsgInfo.setDateTime(item.Timestamp);

                        // The side follows isMySend. The user's own messages go right with
                        // myFaceFile, and others go left with the message's face file.
                        if (!item.isMySend) {
                            chatMsgInfo.setImg(item.FaceFile);
                            chatMsgInfo.setMsgType(true);
                        } else {
                            chatMsgInfo.setImg(myFaceFile);
                            chatMsgInfo.setMsgType(false);
                        }
                        chatMsgInfo.setName(item.DisplayName);
                        // Every rebuilt row gets refresh 1, so history shows neither a spinner nor
                        // a failed icon.
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(item.Timestamp, 1));
                        chatMsgList.add(chatMsgInfo);
                    }
                }
            }
                break;
            case 2: {
                imModule.swapMsgQueue(recvFlockMsgQueue);
                RecvFlockMsgQueueItem recvFlockMsgQueueItem = null;
                int msgId = -1;

                for (int i = 0; i < recvFlockMsgQueue.msgQueue.size(); i++) {
                    recvFlockMsgQueueItem = recvFlockMsgQueue.msgQueue.get(i);
                    for (int j = 0; j < recvFlockMsgQueueItem.allMsgs.size(); j++) {
                        RecvFlockMsgObj item = recvFlockMsgQueueItem.allMsgs.get(j);
                        // Flock items match on FlockId, discuss items on discussId, and the three
                        // person kinds on the peer's UserId. The rebuild steps are otherwise the
                        // same in each case.
                        if (item.FlockId == duDuId) {
                            McLog.d("填充数据 匹配上群了...");
                            msgId = j;
                            break;
                        }
                    }
                    if (msgId != -1) {
                        break;
                    }
                }
                if (msgId != -1) {
                    chatMsgList.clear();
                    for (int j = 0; j < recvFlockMsgQueueItem.allMsgs.size(); j++) {
                        RecvFlockMsgObj item = recvFlockMsgQueueItem.allMsgs.get(j);
                        if (!item.isReaded) {
                            recvFlockMsgQueueItem.allMsgs.remove(j);
                            item.isReaded = true;
                            recvFlockMsgQueueItem.allMsgs.add(j, item);
                        }
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(item.UserId);
                        McLog.d("Flock-userid=" + chatMsgInfo.getUid());
                        chatMsgInfo.setUserParam("");
                        chatMsgInfo.setMessage(item.Message);
                        chatMsgInfo.setDateTime(item.Timestamp);

                        if (!item.isMySend) {
                            chatMsgInfo.setImg(item.FaceFile);
                            chatMsgInfo.setMsgType(true);
                        } else {
                            chatMsgInfo.setImg(myFaceFile);
                            chatMsgInfo.setMsgType(false);
                        }
                        chatMsgInfo.setName(item.DisplayName);
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(item.Timestamp, 1));
                        chatMsgList.add(chatMsgInfo);
                    }
                }
            }
                break;
            case 3: {
                imModule.swapMsgQueue(recvDiscussMsgQueue);
                RecvDiscussMsgQueueItem recvDiscussMsgQueueItem = null;
                int msgId = -1;

                for (int i = 0; i < recvDiscussMsgQueue.msgQueue.size(); i++) {
                    recvDiscussMsgQueueItem = recvDiscussMsgQueue.msgQueue.get(i);
                    for (int j = 0; j < recvDiscussMsgQueueItem.allMsgs.size(); j++) {
                        RecvDiscussMsgObj item = recvDiscussMsgQueueItem.allMsgs.get(j);
                        if (item.discussId == duDuId) {
                            McLog.d("填充数据 匹配上讨论组了...");
                            msgId = j;
                            break;
                        }
                    }
                    if (msgId != -1) {
                        break;
                    }
                }
                if (msgId != -1) {
                    chatMsgList.clear();
                    for (int j = 0; j < recvDiscussMsgQueueItem.allMsgs.size(); j++) {
                        RecvDiscussMsgObj item = recvDiscussMsgQueueItem.allMsgs.get(j);
                        if (!item.isReaded) {
                            recvDiscussMsgQueueItem.allMsgs.remove(j);
                            item.isReaded = true;
                            recvDiscussMsgQueueItem.allMsgs.add(j, item);
                        }
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(item.userId);
                        McLog.d("Discuss-userid=" + chatMsgInfo.getUid());
                        chatMsgInfo.setUserParam("");
                        chatMsgInfo.setMessage(item.message);
                        chatMsgInfo.setDateTime(item.timestamp);

                        if (!item.isMySend) {
                            chatMsgInfo.setImg(item.faceFile);
                            chatMsgInfo.setMsgType(true);
                        } else {
                            chatMsgInfo.setImg(myFaceFile);
                            chatMsgInfo.setMsgType(false);
                        }
                        chatMsgInfo.setName(item.displayName);
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(item.timestamp, 1));
                        chatMsgList.add(chatMsgInfo);
                    }
                }
            }
                break;
            case 4: {
                imModule.swapMsgQueue(recvTempMsgQueue);
                RecvFriendMsgQueueItem recvTempMsgQueueItem = null;
                int msgId = -1;

                for (int i = 0; i < recvTempMsgQueue.msgQueue.size(); i++) {
                    recvTempMsgQueueItem = recvTempMsgQueue.msgQueue.get(i);
                    for (int j = 0; j < recvTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvFriendMsgObj item = recvTempMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("填充数据 匹配上陌生人了...");
                            msgId = j;
                            break;
                        }
                    }
                    if (msgId != -1) {
                        break;
                    }
                }
                if (msgId != -1) {
                    chatMsgList.clear();
                    for (int j = 0; j < recvTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvFriendMsgObj item = recvTempMsgQueueItem.allMsgs.get(j);
                        if (!item.isReaded) {
                            recvTempMsgQueueItem.allMsgs.remove(j);
                            item.isReaded = true;
                            recvTempMsgQueueItem.allMsgs.add(j, item);
                        }
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(item.UserId);
                        chatMsgInfo.setUserParam("");
                        chatMsgInfo.setMessage(item.Message);
                        chatMsgInfo.setDateTime(item.Timestamp);

                        if (!item.isMySend) {
                            chatMsgInfo.setImg(item.FaceFile);
                            chatMsgInfo.setMsgType(true);
                        } else {
                            chatMsgInfo.setImg(myFaceFile);
                            chatMsgInfo.setMsgType(false);
                        }
                        chatMsgInfo.setName(item.DisplayName);
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(item.Timestamp, 1));
                        chatMsgList.add(chatMsgInfo);
                    }
                }
            }
                break;
            case 5: {
                imModule.swapMsgQueue(recvFlockTempMsgQueue);
                RecvFlockTempMsgQueueItem recvFlockTempMsgQueueItem = null;
                int msgId = -1;

                for (int i = 0; i < recvFlockTempMsgQueue.msgQueue.size(); i++) {
                    recvFlockTempMsgQueueItem = recvFlockTempMsgQueue.msgQueue.get(i);
                    for (int j = 0; j < recvFlockTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvFlockTempMsgObj item = recvFlockTempMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("填充数据 匹配上群私聊了...");
                            msgId = j;
                            break;
                        }
                    }
                    if (msgId != -1) {
                        break;
                    }
                }
                if (msgId != -1) {
                    chatMsgList.clear();
                    for (int j = 0; j < recvFlockTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvFlockTempMsgObj item = recvFlockTempMsgQueueItem.allMsgs.get(j);
                        if (!item.isReaded) {
                            recvFlockTempMsgQueueItem.allMsgs.remove(j);
                            item.isReaded = true;
                            recvFlockTempMsgQueueItem.allMsgs.add(j, item);
                        }
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(item.UserId);
                        chatMsgInfo.setUserParam("");
                        chatMsgInfo.setMessage(item.Message);
                        chatMsgInfo.setDateTime(item.Timestamp);

                        if (!item.isMySend) {
                            chatMsgInfo.setImg(item.FaceFile);
                            chatMsgInfo.setMsgType(true);
                        } else {
                            chatMsgInfo.setImg(myFaceFile);
                            chatMsgInfo.setMsgType(false);
                        }
                        chatMsgInfo.setName(item.DisplayName);
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(item.Timestamp, 1));
                        chatMsgList.add(chatMsgInfo);
                    }
                }
            }
                break;
            case 6: {
                imModule.swapMsgQueue(recvDiscussTempMsgQueue);
                RecvDiscussTempMsgQueueItem recvDiscussTempMsgQueueItem = null;
                int msgId = -1;

                for (int i = 0; i < recvDiscussTempMsgQueue.msgQueue.size(); i++) {
                    recvDiscussTempMsgQueueItem = recvDiscussTempMsgQueue.msgQueue.get(i);
                    for (int j = 0; j < recvDiscussTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvDiscussTempMsgObj item = recvDiscussTempMsgQueueItem.allMsgs.get(j);
                        if (item.UserId == duDuId) {
                            McLog.d("填充数据 匹配上讨论组了...");
                            msgId = j;
                            break;
                        }
                    }
                    if (msgId != -1) {
                        break;
                    }
                }
                if (msgId != -1) {
                    chatMsgList.clear();
                    for (int j = 0; j < recvDiscussTempMsgQueueItem.allMsgs.size(); j++) {
                        RecvDiscussTempMsgObj item = recvDiscussTempMsgQueueItem.allMsgs.get(j);
                        if (!item.isReaded) {
                            recvDiscussTempMsgQueueItem.allMsgs.remove(j);
                            item.isReaded = true;
                            recvDiscussTempMsgQueueItem.allMsgs.add(j, item);
                        }
                        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
                        chatMsgInfo.setUid(item.UserId);
                        chatMsgInfo.setUserParam("");
                        chatMsgInfo.setMessage(item.Message);
                        chatMsgInfo.setDateTime(item.Timestamp);

                        if (!item.isMySend) {
                            chatMsgInfo.setImg(item.FaceFile);
                            chatMsgInfo.setMsgType(true);
                        } else {
                            chatMsgInfo.setImg(myFaceFile);
                            chatMsgInfo.setMsgType(false);
                        }
                        chatMsgInfo.setName(item.DisplayName);
                        chatMsgInfo.setRefresh(1);
                        chatMsgInfo.setTimeFormate(TimeUtils.timeFormateShow(item.Timestamp, 1));
                        chatMsgList.add(chatMsgInfo);
                    }
                }
            }
                break;
        }

        // setAdapter runs on every fillData call, including after each history load, so the list
        // reads chatMsgList again from the start.
        chatListView.setAdapter(chatAdapter);
        chatListView.setSelection(chatMsgList.size() - 1);

        // A touch-down on the list hides the keyboard and the emoji panel. Returning false lets
        // the list scroll as usual.
        chatListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motion) {
                if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                    imInputModule.hidenImeAndEmoji();
                    SystemHelper.hideSoftInput(v);
                }
                return false;
            }
        });

        // Touching the input box scrolls to the last row. Returning false keeps the normal focus
        // and cursor handling.
        imInputModule.etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatListView.setSelection(chatMsgList.size() - 1);
                return false;
            }
        });
    }

    /**
     * Reads chatMsgList directly, so each change to the list is followed by notifyDataSetChanged.
     * Rows use one of two view types, so a recycled view always comes from the same side's layout.
     */
    public class ChatContentAdapter extends BaseAdapter {

        private final int TYPE_COUNT = 2;
        private final int LEFT_RECEIVE_TYPE = 0;
        private final int RIGHT_SEND_TYPE = 1;
        /**
         * Set at the start of each getView from the row's msgType, and only meaningful within that
         * call.
         */
        private int currentType;

        private LayoutInflater mInflater;

        Context mContext;

        public ChatContentAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return chatMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 有两种类型 左边 右边
        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        // 接收的消息在左边，发送的消息在右边
        @Override
        public int getItemViewType(int position) {
            ChatMsgInfo entity = chatMsgList.get(position);
            return entity.getMsgType() ? LEFT_RECEIVE_TYPE : RIGHT_SEND_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMsgInfo chatMsg = chatMsgList.get(position);
            MsgViewHolder vh = null;
            if (chatMsg.getMsgType()) {
                currentType = LEFT_RECEIVE_TYPE;
                McLog.d("接收到消息：" + position);
            } else {
                currentType = RIGHT_SEND_TYPE;
                McLog.d("发送的消息：" + position);
            }

            if (convertView == null) {
                if (currentType == LEFT_RECEIVE_TYPE) {
                    // The left layout depends on chatType, which is fixed for the screen, so
                    // recycled left views always share one layout. The group layout adds tvNick;
                    // the other left layout leaves it null.
                    if ((chatType == 2)
                            || (chatType == 3)) {
                        convertView = mInflater.inflate(R.layout.item_chat_group_msg_left, null);
                        vh = new MsgViewHolder();
                        vh.tvNick = (TextView) convertView.findViewById(R.id.im_chat_nick);
                        vh.tvSendTime = (TextView) convertView
                                .findViewById(R.id.im_chat_sendtime_left);
                        vh.ivUserHead = (ImageView) convertView
                                .findViewById(R.id.im_chat_userhead_left);
                        vh.tvContent = (TextView) convertView.findViewById(R.id.im_chat_content_left);
                        vh.gifContent = (GifImageView) convertView
                                .findViewById(R.id.im_chat_gif_left);
                        vh.ivRefresh = null;
                    } else {
                        convertView = mInflater.inflate(R.layout.item_chat_msg_left, null);
                        vh = new MsgViewHolder();
                        vh.tvNick = null;
                        vh.tvSendTime = (TextView) convertView
                                .findViewById(R.id.im_chat_sendtime_left);
                        vh.ivUserHead = (ImageView) convertView
                                .findViewById(R.id.im_chat_userhead_left);
                        vh.tvContent = (TextView) convertView.findViewById(R.id.im_chat_content_left);
                        vh.gifContent = (GifImageView) convertView
                                .findViewById(R.id.im_chat_gif_left);
                        vh.ivRefresh = null;
                    }
                } else {
                    convertView = mInflater.inflate(R.layout.item_chat_msg_right, null);
                    vh = new MsgViewHolder();
                    vh.tvSendTime = (TextView) convertView.findViewById(R.id.im_chat_sendtime_right);
                    vh.ivUserHead = (ImageView) convertView
                            .findViewById(R.id.im_chat_userhead_right);
                    vh.tvContent = (TextView) convertView
                            .findViewById(R.id.im_chat_content_right);
                    vh.gifContent = (GifImageView) convertView
                            .findViewById(R.id.im_chat_gif_right);
                    // ivRefresh exists only in the right layout and is used only for
                    // RIGHT_SEND_TYPE rows.
                    vh.ivRefresh = (ImageView) convertView.findViewById(R.id.im_chat_msg_refresh);
                }
                convertView.setTag(vh);
            } else {
                vh = (MsgViewHolder) convertView.getTag();
            }

            // The time label shows on the first row, and on any row more than 60000 ms after the
            // previous one. Example: with the previous row at 10:00:00, a row at 10:00:45 hides it
            // and one at 10:01:30 shows it.
            if (position > 0) {
                ChatMsgInfo lastChatMsg = chatMsgList.get(position - 1);
                if (chatMsg.getDateTime() - lastChatMsg.getDateTime() > 60000) {
                    vh.tvSendTime.setVisibility(View.VISIBLE);
                    vh.tvSendTime.setText(chatMsg.getTimeFormate());
                } else {
                    vh.tvSendTime.setVisibility(View.GONE);
                }
            } else {
                vh.tvSendTime.setVisibility(View.VISIBLE);
                vh.tvSendTime.setText(chatMsg.getTimeFormate());
            }
            // The sender nick is shown only for received rows in kinds 2 and 3, the only case
            // whose holder has a tvNick.
            if (((chatType == 2) || (chatType == 3))
                    && (currentType == LEFT_RECEIVE_TYPE)) {
                vh.tvNick.setText(chatMsg.getName());
            }

            // A message that DuduEmojiRes maps to an entry with a non-zero gifId is drawn as that
            // gif instead of as text.
            DuduEmojiRes.SpecialEmojiInfo info = DuduEmojiRes.getSpecialEmojiInfo(chatMsg.getMessage());
            if ((info != null) && (info.gifId != 0)) {
                vh.tvContent.setVisibility(View.GONE);
                vh.gifContent.setVisibility(View.VISIBLE);

                Object obj = vh.gifContent.getTag();
                // The gif view's tag holds gifId as a string, so a recycled view already showing
                // the same gif is not reset.
                if ((obj == null) || !String.valueOf(info.gifId).equals(obj)) {
                    vh.gifContent.setImageResource(info.gifId);
                    vh.gifContent.setTag(String.valueOf(info.gifId));

                    vh.tvContent.setText("");
                    vh.tvContent.setTag(null);
                }
            } else {
                vh.tvContent.setVisibility(View.VISIBLE);
                vh.gifContent.setVisibility(View.GONE);

                String content = chatMsg.getMessage();
                vh.tvContent.setText(ImEmojiUtil.parseFaceMessage(content));
                // Clearing the gif image and tag here makes a later gif row on this recycled view
                // load its image again.
                vh.gifContent.setImageDrawable(null);
                vh.gifContent.setTag(null);
            }

            // Sent rows always show the user's own face, cached under (int) myId. On a cache miss,
            // the ImageView is tagged with the request item and passed with it to loadFace through
            // OnGetFaceCallback3.
            if (currentType == RIGHT_SEND_TYPE) {
                if (!faceCacheModule.faceCache.containsKey((int) myId)) {
                    GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem((int) myId, myFaceFile);
                    vh.ivUserHead.setTag(fli);
                    faceCacheModule.loadFace(
                            fli,
                            new ImContactListActivity.OnGetFaceCallback3(vh.ivUserHead, fli, (int) myId, true));
                } else {
                    McLog.d("有自己的头像了");
                    vh.ivUserHead.setImageBitmap(faceCacheModule.faceCache.get((int) myId));
                }
                // refresh 0 means pending, with a spinning icon. 1 means settled: the icon is
                // INVISIBLE, so the layout keeps its space. Any other value means failed, and the
                // repeat_send background is shown.
                if (chatMsg.getRefresh() == 0) {
                    vh.ivRefresh.setBackgroundResource(R.drawable.im_chat_msg_refresh_bg);
                    vh.ivRefresh.setVisibility(View.VISIBLE);
                    if (operatingAnim != null) {
                        McLog.d("开始转圈");
                        vh.ivRefresh.clearAnimation();
                        vh.ivRefresh.startAnimation(operatingAnim);
                    }
                } else if (chatMsg.getRefresh() == 1) {
                    McLog.d("停止转圈并隐藏");
                    vh.ivRefresh.setBackgroundResource(R.drawable.im_chat_msg_refresh_bg);
                    vh.ivRefresh.clearAnimation();
                    vh.ivRefresh.setVisibility(View.INVISIBLE);
                } else {
                    McLog.d("停止转圈并显示未发送");
                    vh.ivRefresh.setBackgroundResource(R.drawable.repeat_send_bg);
                    vh.ivRefresh.clearAnimation();
                    vh.ivRefresh.setVisibility(View.VISIBLE);
                }
            } else {
                McLog.d("item.id==" + chatMsg.getUid() + ",item.facefile==" + chatMsg.getImg());
                // Received rows look up the face by the row's uid, which for group rows is each
                // sender's id.
                if (!faceCacheModule.faceCache.containsKey((int) chatMsg.getUid())) {
                    GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem((int) chatMsg.getUid(), chatMsg.getImg());
                    vh.ivUserHead.setTag(fli);
                    faceCacheModule.loadFace(fli,
                            new ImContactListActivity.OnGetFaceCallback3(vh.ivUserHead, fli, (int) chatMsg.getUid(), true));
                } else {
                    McLog.d("有这个人的头像了");
                    vh.ivUserHead.setImageBitmap(faceCacheModule.faceCache.get((int) chatMsg
                            .getUid()));
                }
            }

            return convertView;
        }
    }

    /**
     * Views of one row, kept in the row's tag. tvNick is set only in the group left layout and
     * ivRefresh only in the right layout; both are null otherwise.
     */
    static class MsgViewHolder {
        public TextView tvSendTime;
        public TextView tvNick;
        public ImageView ivUserHead;
        public TextView tvContent;
        public GifImageView gifContent;
        public ImageView ivRefresh;
    }

}
