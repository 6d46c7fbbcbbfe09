/*
 * Receives helper-type server notifications, turns each into a DuduHelperItem, and keeps those
 * items in a shared DuduHelperMsgQueue. Incoming JSON reaches the inner DuduHelperModuleDispatch
 * once addToDispatch has registered it for the minor commands in imHelperCmds. For most commands
 * it parses the payload into a typed response object, copies that object into an item, builds a
 * display string, queues the item, shows a system notification and may flag ImModule's friend or
 * flock list as changed. After every command it posts change and unread callbacks to the UI
 * handler, and a pay callback as well for recharge notices. On account login it asks for the
 * helper history, whose reply comes back as command 141 and is merged into the queue.
 */
package com.quadania.dudu.ui.module;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.entity.duduhelper.DuduHelperItem;
import com.quadania.dudu.bean.entity.duduhelper.DuduHelperMsgQueue;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.duduhelper.GetDuDuHelperHistoryReqData;
import com.quadania.dudu.bean.json.resp.duduhelper.AddFriendVerifyByOtherRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.FriendAddedByOtherRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.GetDuDuHelperHistoryRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvDisbandByAdminRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvFlockVerifyResultRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvInviteMeToJoinFlockRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvIsOtherAcceptInviteRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvJoinDiscussNotifyRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvJoinFlockNotifyRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvKickOffByAdminRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvPaySuccessRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RecvTransferFlockToMeRespObj;
import com.quadania.dudu.bean.json.resp.duduhelper.RequestAddFriendVerifyRespObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.IMJsonDispatch;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.manager.DuduNotificationManager;

import org.talmerio.mycommons.android.log.McLog;

public class DuduHelperModule implements ILife, Cmds.IMMinorCmds, IAccount {

	final static String DUDU_HELPER = "嘟嘟小助手";

	/**
	 * Created lazily by getInstance rather than at class load, so the Handler field binds to the
	 * looper of whichever thread first asks for the instance.
	 */
	static DuduHelperModule instance = null;

	/**
	 * The first call builds the instance and runs init before returning it; later calls return the
	 * same object.
	 */
	public static DuduHelperModule getInstance() {
		if (null == instance) {
			instance = new DuduHelperModule();
			instance.init();
		}
		return instance;
	}

	private DuduHelperModule() {
		super();
	}

	@Override
	public void init() {
	}

	@Override
	public void unInit() {
		// Only the dispatch reference is cleared; the queue, listeners and the cached instance
		// stay in place.
		dispatch = null;
	}

	@Override
	public void onAccountLogin() {
		loadDuduHelperHistory();
	}

	/**
	 * Sends the history request through the native bridge and returns at once; the reply is
	 * handled asynchronously in the case 141 branch of onNextRespJson.
	 */
	void loadDuduHelperHistory() {
		GetDuDuHelperHistoryReqData reqData = new GetDuDuHelperHistoryReqData();
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson());
	}

	@Override
	public void onAccountLogout() {
	}

	/**
	 * Removing each runnable before posting it again leaves at most one pending copy on the
	 * handler. A burst of notifications therefore collapses into one change callback and one
	 * unread callback.
	 */
	void doOnDuduHelperChange() {
		uiHandler.removeCallbacks(onChangeRunnable);
		uiHandler.post(onChangeRunnable);

		uiHandler.removeCallbacks(onUnreadRunnable);
		uiHandler.post(onUnreadRunnable);
	}

	/**
	 * Uses the same remove-then-post coalescing as doOnDuduHelperChange, for the recharge listener
	 * only.
	 */
	private void doOnPayChange() {
		uiHandler.removeCallbacks(onPayChangeRunnable);
		uiHandler.post(onPayChangeRunnable);
	}

	public interface OnDuduHelperChange {
		void onDuduHelperChange();
	}

	public interface OnDuduHelperUnreadCallback {
		void onDuduHelperUnreadCallback();
	}

	public interface OnDuduPayChange {
		void onDuduPayChangeCallback();
	}

	/**
	 * Each listener kind has a single slot, so registering a new one replaces the previous one.
	 * The runnables read these fields when they run, not when they are posted.
	 */
	OnDuduHelperUnreadCallback onDuduHelperUnreadCallback;
	OnDuduHelperChange onduduHelperChange;
	OnDuduPayChange onduduPayChange;

	/**
	 * Minor commands that addToDispatch routes to this module. The switch in onNextRespJson has no
	 * case for 15, so that command only triggers the change and unread callbacks.
	 */
	int imHelperCmds[] = { 141, 113, 121, 13,
			125,// 邀请我加群
			15, 109, 115, 117, 119, 123, 127, 129,
			133,// 在群里，被踢出群通知
			135,// 群被解散
			137,// 有人群被转让给我
			161,// 充值成功
	};

	/**
	 * Kept as one reused instance so that Handler.removeCallbacks can find and drop an earlier
	 * post of it.
	 */
	Runnable onChangeRunnable = new Runnable() {

		@Override
		public void run() {
			if (null != onduduHelperChange) {
				onduduHelperChange.onDuduHelperChange();
			}
		}
	};

	Runnable onUnreadRunnable = new Runnable() {

		@Override
		public void run() {
			if (null != onDuduHelperUnreadCallback) {
				onDuduHelperUnreadCallback.onDuduHelperUnreadCallback();
			}
		}
	};

	Runnable onPayChangeRunnable = new Runnable() {

		@Override
		public void run() {
			if (null != onduduPayChange) {
				onduduPayChange.onDuduPayChangeCallback();
			}
		}
	};

	DuduHelperModuleDispatch dispatch = new DuduHelperModuleDispatch();
	DuduHelperMsgQueue msgQueue = new DuduHelperMsgQueue();
	/**
	 * The no-argument Handler constructor binds to the current thread's Looper. This is the thread
	 * running the constructor, which must have a Looper or construction throws.
	 */
	Handler uiHandler = new Handler();
	/**
	 * Used to convert between types: each typed response is serialized and parsed back as
	 * DuduHelperItem.ItemObj, which copies every field whose JSON name matches.
	 */
	Gson gson = new Gson();

	class DuduHelperModuleDispatch extends ADispatch {

		@Override
		public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {
			McLog.m(this, "onNextRespJson");
			McLog.i("respJson = " + respJson);
			DuduHelperItem item = new DuduHelperItem();
			switch (minorCmd) {
			case 13:
				McLog.i("ToUI_ReturnSendIAllowJoinFlock");
				break;
			case 109:// 别人添加我为好友
				FriendAddedByOtherRespObj obj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								FriendAddedByOtherRespObj.class);
				McLog.i("obj = " + obj);
				// The notifier's message is replaced by the display name plus a fixed suffix, and
				// that text becomes the item's showMsg.
				item.created = obj.time;
				item.id = obj.duDuId;
				item.msgType = 1;
				item.obj = gson.fromJson(gson.toJson(obj),
						DuduHelperItem.ItemObj.class);
				item.obj.Message = item.obj.DisplayName + "添加我为好友";

				item.showMsg = item.obj.Message;
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);

				// 更新好友列表
				ImModule.getInstance().setFriendListChanged(true);
				break;
			case 115:
				// 更新好友列表
				ImModule.getInstance().setFriendListChanged(true);
				break;
			case 117:// 我的好友申请的结果
				AddFriendVerifyByOtherRespObj addFriendVerifyByOtherRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								AddFriendVerifyByOtherRespObj.class);
				McLog.i("obj = " + addFriendVerifyByOtherRespObj);
				item.created = addFriendVerifyByOtherRespObj.time;
				item.id = addFriendVerifyByOtherRespObj.duDuId;
				// Only isAccept == 1 counts as acceptance. For example, 0 or 2 both give msgType 7
				// and the refusal text.
				item.msgType = (addFriendVerifyByOtherRespObj.isAccept == 1) ? 6
						: 7;
				item.obj = gson.fromJson(gson.toJson(addFriendVerifyByOtherRespObj),
						DuduHelperItem.ItemObj.class);
				if (addFriendVerifyByOtherRespObj.isAccept == 1) {
					item.showMsg = "好友申请:" + item.obj.DisplayName
							+ ",同意了您的好友申请 ";
				} else {
					item.showMsg = "好友申请:" + item.obj.DisplayName
							+ ",拒绝了您的好友申请 ";
				}
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);

				// 更新好友列表
				ImModule.getInstance().setFriendListChanged(true);
				break;
			case 113:// 申请添加好友
				RequestAddFriendVerifyRespObj requestAddFriendObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RequestAddFriendVerifyRespObj.class);
				McLog.i("obj = " + requestAddFriendObj);
				item.created = requestAddFriendObj.time;
				item.id = requestAddFriendObj.duDuId;
				item.msgType = 2;
				item.obj = gson.fromJson(gson.toJson(requestAddFriendObj),
						DuduHelperItem.ItemObj.class);
				// An empty or null Message drops the trailing ":" part. For example, DisplayName
				// "A" with no message gives the text with just the nickname in parentheses.
				if (TextUtils.isEmpty(item.obj.Message)) {
					item.showMsg = "好友申请" + "(昵称:" + item.obj.DisplayName + ")";
				} else {
					item.showMsg = "好友申请" + "(昵称:" + item.obj.DisplayName
							+ "):" + item.obj.Message;
				}
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				break;
			case 129:
				RecvFlockVerifyResultRespObj recvFlockVerifyResultRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvFlockVerifyResultRespObj.class);
				McLog.i("obj = " + recvFlockVerifyResultRespObj);
				item.created = recvFlockVerifyResultRespObj.time;
				item.id = recvFlockVerifyResultRespObj.duDuId;
				// The result maps to msgType 14 when isAccept is 1 and to 15 otherwise; the
				// display text branches on the same test.
				item.msgType = (recvFlockVerifyResultRespObj.isAccept == 1) ? 14
						: 15;
				item.obj = gson.fromJson(gson.toJson(recvFlockVerifyResultRespObj),
						DuduHelperItem.ItemObj.class);
				if (recvFlockVerifyResultRespObj.isAccept == 1) {
					item.showMsg = "群系统消息:" + item.obj.DisplayName
							+ ",同意了您的加群申请 ";
				} else {
					item.showMsg = "群系统消息:" + item.obj.DisplayName
							+ ",拒绝了您的加群申请 ";
				}
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);

				// A flock verification result also marks the flock list as stale.
				McLog.d("新增一个群--ToUI_RecvFlockVerifyResult");
				ImModule.getInstance().setFlockListChanged(true);
				break;
			case 121:// 申请加群
				RecvJoinFlockNotifyRespObj recvJoinFlockNotifyRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvJoinFlockNotifyRespObj.class);
				McLog.i("obj = " + recvJoinFlockNotifyRespObj);
				item.created = recvJoinFlockNotifyRespObj.time;
				item.id = recvJoinFlockNotifyRespObj.duDuId;
				item.msgType = 10;
				item.obj = gson.fromJson(gson.toJson(recvJoinFlockNotifyRespObj),
						DuduHelperItem.ItemObj.class);
				// The parenthesised message suffix is added only when Message is non-empty.
				item.showMsg = "群系统消息:" + item.obj.DisplayName + ",申请加入群"
						+ (TextUtils.isEmpty(item.obj.Message) ? "" : "("
								+ item.obj.Message + ")");
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				break;
			case 123:// 有人退出了我的群
				// Parsed with the join-flock response class, whose fields match this notice.
				RecvJoinFlockNotifyRespObj removedFromFlockRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvJoinFlockNotifyRespObj.class);
				McLog.i("obj = " + removedFromFlockRespObj);
				item.created = removedFromFlockRespObj.time;
				item.id = removedFromFlockRespObj.duDuId;
				// Although this branch parses the same response class as case 121, its msgType is
				// 11 and its text shows FlockName.
				item.msgType = 11;
				item.obj = gson.fromJson(gson.toJson(removedFromFlockRespObj),
						DuduHelperItem.ItemObj.class);
				item.showMsg = "群系统消息:" + item.obj.DisplayName + ",退出了群("
						+ item.obj.FlockName + ")";
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				break;
			case 125:
				RecvInviteMeToJoinFlockRespObj recvInviteMeToJoinFlockRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvInviteMeToJoinFlockRespObj.class);
				McLog.i("obj = " + recvInviteMeToJoinFlockRespObj);
				item.created = recvInviteMeToJoinFlockRespObj.time;
				item.id = recvInviteMeToJoinFlockRespObj.duDuId;
				// The invitation is queued as msgType 16 and, unlike the kick and disband
				// branches, does not touch ImModule's flock flag.
				item.msgType = 16;
				item.obj = gson.fromJson(gson.toJson(recvInviteMeToJoinFlockRespObj),
						DuduHelperItem.ItemObj.class);
				item.showMsg = "群系统消息:" + item.obj.DisplayName
						+ ",邀请您加入群";
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				break;
			case 127:// 邀请他人加群的结果
				RecvIsOtherAcceptInviteRespObj RecvIsOtherAcceptInviteRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvIsOtherAcceptInviteRespObj.class);
				McLog.i("obj = " + RecvIsOtherAcceptInviteRespObj);
				item.created = RecvIsOtherAcceptInviteRespObj.time;
				item.id = RecvIsOtherAcceptInviteRespObj.duDuId;
				// Only isAccept == 1 gives msgType 17 and the acceptance text; any other value
				// gives 18.
				item.msgType = (RecvIsOtherAcceptInviteRespObj.isAccept == 1) ? 17
						: 18;
				item.obj = gson.fromJson(gson.toJson(RecvIsOtherAcceptInviteRespObj),
						DuduHelperItem.ItemObj.class);
				if (RecvIsOtherAcceptInviteRespObj.isAccept == 1) {
					item.showMsg = "群系统消息:" + item.obj.DisplayName
							+ ",同意了您的群邀请 ";
				} else {
					item.showMsg = "群系统消息:" + item.obj.DisplayName
							+ ",拒绝了您的群邀请 ";
				}
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				break;
			case 119:
				RecvJoinDiscussNotifyRespObj recvJoinDiscussNotifyRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvJoinDiscussNotifyRespObj.class);
				McLog.i("obj = " + recvJoinDiscussNotifyRespObj);
				item.created = recvJoinDiscussNotifyRespObj.time;
				item.id = recvJoinDiscussNotifyRespObj.duDuId;
				item.msgType = 9;
				item.obj = gson.fromJson(gson.toJson(recvJoinDiscussNotifyRespObj),
						DuduHelperItem.ItemObj.class);
				// The text comes from DisplayName and DiscussName. This discussion invite also
				// sets the flock-list flag.
				item.showMsg = "讨论组系统消息:" + item.obj.DisplayName
						+ ",邀请您加入讨论组(" + item.obj.DiscussName + ")";
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				ImModule.getInstance().setFlockListChanged(true);
				break;
			case 133:
				RecvKickOffByAdminRespObj recvKickOffByAdminRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvKickOffByAdminRespObj.class);
				McLog.i("obj = " + recvKickOffByAdminRespObj);
				item.created = recvKickOffByAdminRespObj.time;
				// The item id comes from adminId here, not duDuId, because this response carries
				// the admin's id.
				item.id = recvKickOffByAdminRespObj.adminId;
				item.msgType = 19;
				item.obj = gson.fromJson(gson.toJson(recvKickOffByAdminRespObj),
						DuduHelperItem.ItemObj.class);
				item.showMsg = "群系统消息:" + "您已经被管理员移除群("
						+ item.obj.FlockName + ")";
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				ImModule.getInstance().setFlockListChanged(true);
				break;
			case 135:// 群被解散
				RecvDisbandByAdminRespObj recvDisbandByAdminResp = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvDisbandByAdminRespObj.class);
				McLog.i("obj = " + recvDisbandByAdminResp);
				item.created = recvDisbandByAdminResp.time;
				// The item id is the admin's id, and the text uses AdminDisplayName rather than
				// DisplayName.
				item.id = recvDisbandByAdminResp.adminId;
				item.msgType = 20;
				item.obj = gson.fromJson(gson.toJson(recvDisbandByAdminResp),
						DuduHelperItem.ItemObj.class);
				item.showMsg = "群系统消息:" + item.obj.AdminDisplayName + ",将群("
						+ item.obj.FlockName + ")解散";
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				ImModule.getInstance().setFlockListChanged(true);
				break;
			case 137:// 群转让给我
				RecvTransferFlockToMeRespObj recvTransferFlockToMeResp = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvTransferFlockToMeRespObj.class);
				McLog.i("obj = " + recvTransferFlockToMeResp);
				item.created = recvTransferFlockToMeResp.time;
				// The item id is the flock's id, taken from flockId.
				item.id = recvTransferFlockToMeResp.flockId;
				item.msgType = 21;
				item.obj = gson.fromJson(gson.toJson(recvTransferFlockToMeResp),
						DuduHelperItem.ItemObj.class);
				item.showMsg = "群系统消息:" + item.obj.DisplayName + ",将群("
						+ item.obj.FlockName + ")转让给您";
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				break;
			case 141:// 嘟嘟小助手历史消息
				GetDuDuHelperHistoryRespObj getDuDuHelperHistoryRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								GetDuDuHelperHistoryRespObj.class);
				McLog.i("GetDuDuHelperHistoryRespObj = "
						+ getDuDuHelperHistoryRespObj);
				// History replies produce no item or notification of their own; the queue rebuilds
				// itself from the response, and the change callbacks below then refresh the UI.
				msgQueue.parseFromHistory(getDuDuHelperHistoryRespObj);
				break;
			case 161:// 充值成功
				RecvPaySuccessRespObj recvPaySuccessRespObj = DuduJsonUtils
						.respJson2JsonObj(respJson,
								RecvPaySuccessRespObj.class);
				McLog.i("obj = " + recvPaySuccessRespObj);
				// 秒转毫秒
				item.created = recvPaySuccessRespObj.time * 1000L;
				item.msgType = 24;
				item.obj = gson.fromJson(gson.toJson(recvPaySuccessRespObj),
						DuduHelperItem.ItemObj.class);
				// Coin amounts are in hundredths, so FillInCoin 1050 and Coin 2575 are shown as
				// 10.5 and 25.75.
				item.showMsg = (item.obj.FillInCoin / 100.0f) + "嘟币已到账,当前余额:"
						+ (item.obj.Coin / 100.0f) + "嘟币";
				item.isRead = false;
				msgQueue.addMessage(item);
				DuduNotificationManager.getInstance().show(
						DuduNotificationManager.NotificationType.System, null,
						DUDU_HELPER, item.showMsg);
				// Only this branch also fires the pay listener, in addition to the general change
				// callbacks.
				doOnPayChange();
				break;

			}//end switch
			// Runs for every command that reaches this method, including ones with no case, so
			// change and unread listeners are posted even when nothing was queued.
			doOnDuduHelperChange();
		}

	}

	/**
	 * Synchronized on the module so that a swap cannot interleave with repalceMsg.
	 */
	public synchronized void swapMsgQueue(DuduHelperMsgQueue msgQueue) {
		this.msgQueue.swapMsgQueue(msgQueue);
	}

	/**
	 * Delegates the replacement to the queue, then posts the change and unread callbacks so the UI
	 * picks up the new item.
	 */
	public synchronized void repalceMsg(DuduHelperItem oldItem,
			DuduHelperItem newItem) {
		this.msgQueue.repalceMsg(oldItem, newItem);
		doOnDuduHelperChange();
	}

	public int getUnreadCount() {
		return this.msgQueue.getUnreadCount();
	}

	public void addOnDuduHelperChange(OnDuduHelperChange onDuduHelperChange) {
		this.onduduHelperChange = onDuduHelperChange;
	}

	public void removeOnDuduHelperChange() {
		this.onduduHelperChange = null;
	}

	/**
	 * Registers the inner dispatch for every command in imHelperCmds; without this call
	 * onNextRespJson is never reached.
	 */
	public void addToDispatch(IMJsonDispatch imJsonDispatch) {
		imJsonDispatch.addDispatch(dispatch, imHelperCmds);
	}

	public void removeFromDispatch(IMJsonDispatch imJsonDispatch) {
		// Unregisters by command codes alone, which removes whatever dispatch is currently
		// registered for those codes.
		imJsonDispatch.removeDispatch(imHelperCmds);
	}

	/**
	 * @param onDuduHelperUnreadCallback
	 *            the onDuduHelperUnreadCallback to set
	 */
	public void setOnDuduHelperUnreadCallback(
			OnDuduHelperUnreadCallback onDuduHelperUnreadCallback) {
		this.onDuduHelperUnreadCallback = onDuduHelperUnreadCallback;
	}

	public void setOnDuduPayChangeCallback(OnDuduPayChange onduduPayChange) {
		this.onduduPayChange = onduduPayChange;
	}

}
