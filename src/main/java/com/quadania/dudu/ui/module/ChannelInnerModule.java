/*
 * Keeps the client-side state of the channel the user is in and relays it to a single UI listener.
 * A singleton registers a dispatcher for channel-inner minor commands. Each successful push is
 * parsed into cached response objects, ChannelInfo, SingerInfo or the public chat list, and most
 * handlers then notify the listener through a reflection proxy that posts every call to a Handler.
 * Entry starts with onTryEnterChannel or onUnHangChannel. Their reply callback records history,
 * resets or keeps the data, and sets the state to BACK_RUN. The screen then calls onEnterChannel
 * to attach itself, which moves the state to RUN and replays every update. onPauseChannel,
 * onHangChannel and onExitChannel step the state back, and pausing or exiting also detaches the
 * listener.
 */
package com.quadania.dudu.ui.module;

import android.app.Activity;
import android.os.Handler;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.IAccount;
import com.quadania.dudu.base.ILife;
import com.quadania.dudu.bean.entity.app.SceneListJsonObj;
import com.quadania.dudu.bean.entity.channel.ChannelInfo;
import com.quadania.dudu.bean.entity.channel.PublicChatInfo;
import com.quadania.dudu.bean.entity.channel.SingerInfo;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.channel.EnterChannelReqData;
import com.quadania.dudu.bean.json.req.channel.SetEnterPasswordReqData;
import com.quadania.dudu.bean.json.req.inner.ChannelHangReqData;
import com.quadania.dudu.bean.json.req.inner.ChannelResumeReqData;
import com.quadania.dudu.bean.json.req.inner.ExitCurrentChannelReqData;
import com.quadania.dudu.bean.json.req.inner.GetChannelInfoReqData;
import com.quadania.dudu.bean.json.resp.BaseJsonRespObj;
import com.quadania.dudu.bean.json.resp.channel.EnterChannelResutlRespObj;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.bean.json.resp.inner.GetChannelInfoRespObj;
import com.quadania.dudu.bean.json.resp.inner.MyFlowerAndCDTimeRespObj;
import com.quadania.dudu.bean.json.resp.inner.NotifyMemberSizeChangeRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvPresentSingerFlowerRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvPresentSingerSceneRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvPublicChatRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvSingerMicPicRespObj;
import com.quadania.dudu.bean.json.resp.inner.RecvSingerTaskCompleteRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnCollectChannelRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnCurrentMicListRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnSceneListRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnSingerInfoRespObj;
import com.quadania.dudu.bean.json.resp.inner.ReturnSingerTaskRespObj;
import com.quadania.dudu.bean.json.resp.inner.UpdateMicTimeRespObj;
import com.quadania.dudu.core.Cmds;
import com.quadania.dudu.core.data.DataCache;
import com.quadania.dudu.core.data.DuduSharePreferences;
import com.quadania.dudu.core.dispatch.ADispatch;
import com.quadania.dudu.core.dispatch.impl.ChannelInnerJsonDispatch;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.module.emoji.DuduSceneHelper;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.home.model.ChannelState;
import com.quadania.dudu.ui.home.model.IChannelListener;
import com.quadania.dudu.ui.home.model.IEnterChannelCallback;
import com.quadania.dudu.widget.dialog.DuduInputDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.talmerio.mycommons.android.log.McLog;

/**
 * 在频道和小频道内使用
 * 
 */
public class ChannelInnerModule implements ILife, IAccount, Cmds.IChannelInnerMinorCmds {

	// 需要监听的频道内次命令号
	int[] cmds = { 1, 111, 115, 117, 119, 11, 123, 121, 113, 125, 127, 15, 5, 129, 131 };

	/**
	 * Created eagerly during class initialization, so the instance field initializers, including
	 * the Handler, run on whichever thread first touches this class.
	 */
	static ChannelInnerModule instance = new ChannelInnerModule();

	/**
	 * 返回单例
	 */
	public static ChannelInnerModule getInstance() {
		return instance;
	}

	/**
	 * 创建构造函数
	 */
	private ChannelInnerModule() {
		// Field initializers have already run by this point; setDefault overwrites most of them,
		// so construction and a later reset start from the same values.
		setDefault();
	}

	/**
	 * 恢复默认数据
	 */
	void setDefault() {
		// Resets only channel-scoped data. lastChannelId, isLvTouch, needGotoLast, listenerProxy,
		// inputDialog, enterChannelResutlRespObj and recvSingerTaskCompleteRespObj survive a
		// reset. Because listener becomes null, the old proxy still accepts calls, but
		// ListenerHandler drops them until doEnterChannel attaches a new listener.
		getChannelInfoRespObj = null;
		returnSingerInfoRespObj = null;
		recvPresentSingerFlowerRespObj = null;
		recvSingerMicPicRespObj = null;
		currentMicListRespObj = null;
		sceneListRespObj = null;
		returnSingerTaskRespObj = null;
		currentChannelInfo = new ChannelInfo();
		currenChannelState = ChannelState.NONE;
		currentSingerInfo = new SingerInfo();
		// The chat list is replaced rather than cleared; release() is only called on old entries
		// by clearPublicChat, which is why onClearChannelData runs that first.
		data = new LinkedList<PublicChatInfo>();
		haveMic = false;
		myFlowerAndCDTime = null;
		listener = null;
	}

	@Override
	public void init() {
		// Registers aDispatch for every minor command in cmds; unInit removes the same array, so
		// both calls see identical contents.
		channelInnerJsonDispatch.addDispatch(aDispatch, cmds);
	}

	@Override
	public void unInit() {
		channelInnerJsonDispatch.removeDispatch(cmds);
	}

	@Override
	public void onAccountLogin() {

	}

	@Override
	public void onAccountLogout() {

	}

	/**
	 * 增加一个聊天信息
	 */
	void addPublicChat(PublicChatInfo info) {
		// While the list view is not being dragged, entries are removed from the head until fewer
		// than 100 remain, so the list holds at most 100 after the add. While dragging, nothing is
		// trimmed until the list reaches 500; it then drops to 99 and needGotoLast is set.
		// Example: dragging with 500 entries removes 401, leaving 99, and the new entry makes 100.
		// Below 500 while dragging, needGotoLast keeps its previous value.
		synchronized (data) {
			McLog.i("size = " + data.size());

			if (!isLvTouch) {
				while (data.size() >= 100) {
					PublicChatInfo gi = data.remove(0);
					gi.release();
				}
				needGotoLast = false;
			} else {
				if (data.size() >= 500) {
					while (data.size() >= 100) {
						PublicChatInfo gi = data.remove(0);
						gi.release();
					}
					needGotoLast = true;
				}
			}

			// Run before the entry enters the list; the returned string is not used here.
			info.getShowString();

			BaseJsonRespObj obj = info.jsonRespObj;

			if (obj != null) {
				// A Gift entry must carry a RecvPresentSingerSceneRespObj or the cast throws.
				// Gifts of a mix scene are not stored, yet trimming has already happened and the
				// listener is still told to update.
				if (info.type == PublicChatInfo.InfoType.Gift) {
					RecvPresentSingerSceneRespObj respObj = (RecvPresentSingerSceneRespObj) obj;
					if (!DuduSceneHelper.getInstance().isMixScene(respObj.sceneId)) {
						data.add(info);
					}
				} else {
					data.add(info);
				}
			} else {
				data.add(info);
			}

			// Called under the data lock, but the proxy only posts the call, so the listener runs
			// later on the Handler's thread and can read the list through swapDataSource.
			if (listenerProxy != null) {
				listenerProxy.onUpdateChatInfo(needGotoLast);
			}
		}
	}

	/**
	 * 清空所有聊天信息
	 */
	void clearPublicChat() {
		synchronized (data) {
			// Releases every entry, head first, before the listener is told.
			while (data.size() > 0) {

				PublicChatInfo gi = data.remove(0);
				gi.release();
			}
			if (listenerProxy != null) {
				listenerProxy.onClearChatInfo();
			}
		}
	}

	/**
	 * 是否正在拖动
	 */
	public boolean isLvTouch() {
		return isLvTouch;
	}

	/**
	 * 设置listview是否在拖动状态中
	 */
	public void setLvTouch(boolean isLvTouch) {
		this.isLvTouch = isLvTouch;
	}

	/**
	 * 尝试进入频道
	 */
	public void onTryEnterChannel(Activity act, ChannelParam channelParam,
			final IEnterChannelCallback callback) {

		// BEGIN is set before the request, so isInChannel stays false until a successful reply.
		// Only channelParam.channelId is sent; act is kept for a possible password dialog.
		UmengEvents.onEvent("enter_channel");

		currenChannelState = ChannelState.BEGIN;

		EnterChannelReqData reqData = new EnterChannelReqData();

		reqData.channelId = channelParam.channelId;

		java2Cpp.sendJsonObj(reqData.makeReqJson(), new EnterChannelCalllback(act, callback, false));

	}

	/**
	 * 进入频道
	 */
	public void onEnterChannel(IChannelListener listener) {

		McLog.m(this, "onEnterChannel");

		doEnterChannel(listener);

	}

	/**
	 * 重进频道
	 */
	public void onReEnterChannel(IChannelListener listener) {

		McLog.m(this, "onResumeChannel");

		doEnterChannel(listener);
	}

	/**
	 * 设置界面监听，并通知界面刷新全部频道数据
	 */
	void doEnterChannel(IChannelListener listener) {

		// BEGIN and BACK_RUN become RUN; NONE and HANG are left as they are, so attaching a screen
		// while hung does not leave HANG.
		this.listener = listener;

		if (currenChannelState == ChannelState.BEGIN || currenChannelState == ChannelState.BACK_RUN) {
			currenChannelState = ChannelState.RUN;
		}

		if (listener != null) {
			// The proxy implements the interfaces declared directly by the listener's class and
			// routes every call through ListenerHandler, so UI callbacks are posted to handler
			// instead of running on the thread that received the push.
			ClassLoader loader = listener.getClass().getClassLoader();
			Class[] clz = listener.getClass().getInterfaces();
			listenerProxy = (IChannelListener) Proxy.newProxyInstance(loader, clz, new ListenerHandler());

			if (listenerProxy != null) {
				// Replays the cached state, so a newly attached screen, or one returning through
				// onReEnterChannel, draws everything without waiting for new pushes; mic list and
				// chat are not part of this replay.
				listenerProxy.onEnterChannel();
				listenerProxy.onUpdateChannelInfo();
				listenerProxy.onUpdateSingerInfo();
				listenerProxy.onUpdateSingerTime();
				listenerProxy.onUpdateUser();
				listenerProxy.onUpdateTask();
				listenerProxy.onFlowerCountChange();
			}
		}

	}

	/**
	 * 暂停频道
	 */
	public void onPauseChannel() {

		McLog.m(this, "onPauseChannel");

		// Example: RUN becomes BACK_RUN and HANG is kept, while BEGIN, NONE and a second pause
		// from BACK_RUN all end in NONE. Clearing listener turns calls still queued on handler
		// into no-ops, because ListenerHandler checks listener when each one runs.
		if (currenChannelState == ChannelState.RUN) {
			currenChannelState = ChannelState.BACK_RUN;
		} else if (currenChannelState != ChannelState.HANG) {
			currenChannelState = ChannelState.NONE;
		}

		listener = null;
	}

	/**
	 * 退出频道
	 */
	public void onExitChannel() {

		McLog.m(this, "doExitChannel");

		// The exit request has no reply callback, and local data is cleared at once rather than
		// after the server answers.
		java2Cpp.sendJsonObj(new ExitCurrentChannelReqData().makeReqJson());
		onClearChannelData();

		UmengEvents.onEvent("quit_channel");
	}

	/**
	 * 清楚频道信息
	 */
	public void onClearChannelData() {

		McLog.m(this, "onClearChannelData");

		// Chat is cleared while the old list is still in data, so its entries are released before
		// setDefault swaps in a new list.
		clearPublicChat();

		setDefault();

	}

	/**
	 * 新进入小频道，有些数据要清除
	 */
	public void onEnterSubchannel() {

		// Resets only singer and channel identity; chat, mic list, scene list, task and flower
		// data remain. Until new channel info is pushed, getCurrentChannelId returns the id of a
		// fresh ChannelInfo.
		returnSingerInfoRespObj = null;
		recvPresentSingerFlowerRespObj = null;
		recvSingerMicPicRespObj = null;

		currentChannelInfo = new ChannelInfo();
		currentSingerInfo = new SingerInfo();

		haveMic = false;
	}

	/**
	 * 挂起频道
	 */
	public void onHangChannel() {
		// HANG is set before the request, so isInChannel and isChannelHang report it at once; the
		// listener stays attached.
		currenChannelState = ChannelState.HANG;

		java2Cpp.sendJsonObj(new ChannelHangReqData().makeReqJson());
	}

	/**
	 * 取消挂起频道，并尝试进入
	 */
	public void onUnHangChannel(final Activity act, final IEnterChannelCallback callback) {
		// RUN is set immediately. A reply with isResume true keeps chat and channel data on
		// success and then sets BACK_RUN; a refused resume is not reported to the callback.
		currenChannelState = ChannelState.RUN;

		java2Cpp.sendJsonObj(new ChannelResumeReqData().makeReqJson(), new EnterChannelCalllback(act, callback, true));
	}

	/**
	 * 麦手关注状态变化
	 */
	public void onSingerFolloewChange(int duduid, int isFollow) {
		// Compared against the current singer, so follow changes for anyone else are ignored.
		if (duduid == getCurrentSingerInfo().duDuId) {
			currentSingerInfo.isFollow = isFollow;
			if (listenerProxy != null) {
				listenerProxy.onUpdateSingerInfo();
			}
		}
	}

	/**
	 * 当前频道收藏状态变化
	 */
	public void onChannelCollectChange(int channelid, int isCollect) {
		if (channelid == this.getCurrentChannelId()) {
			// Only the value 1 means collected and any other value stores false; the listener is
			// not notified here.
			currentChannelInfo.isFav = isCollect == 1 ? true : false;
		}
	}

	public int getCurrentChannelId() {
		return currentChannelInfo.channelId;
	}

	public boolean isVideoChannel() {
		return currentChannelInfo.isVideo;
	}

	/**
	 * 返回是不是在频道中
	 */
	public boolean isInChannel() {
		// BEGIN and NONE count as outside the channel, while a hung channel still counts as
		// inside.
		return currenChannelState == ChannelState.BACK_RUN || currenChannelState == ChannelState.RUN || currenChannelState == ChannelState.HANG;
	}

	/**
	 * 频道是否挂起
	 */
	public boolean isChannelHang() {
		return currenChannelState == ChannelState.HANG;
	}

	/**
	 * 是否在频道界面
	 */
	public boolean isInChannelUI() {
		return currenChannelState == ChannelState.RUN;
	}

	/**
	 * 返回当前进入的频道信息
	 */
	public ChannelInfo getCurrentChannelInfo() {
		return currentChannelInfo;
	}

	/**
	 * 返回当前频道的麦手信息
	 */
	public SingerInfo getCurrentSingerInfo() {
		return currentSingerInfo;
	}

	/**
	 * 返回上一个频道id
	 */
	public int getLastChannelId() {
		return lastChannelId;
	}

	/**
	 * 把当前聊天信息复制到 src 中
	 */
	public synchronized void swapDataSource(LinkedList<PublicChatInfo> src) {
		// Synchronized on both this and the chat list. Only references are copied, so entries in
		// src are the same objects that later trimming or clearing releases.
		synchronized (data) {
			src.clear();
			src.addAll(data);
		}

	}

	/**
	 * 返回当前频道麦列表
	 */
	public ReturnCurrentMicListRespObj getCurrentMicList() {
		return currentMicListRespObj;
	}

	/**
	 * 返回语音所有道具列表
	 */
	public ReturnSceneListRespObj getSceneListRespObj() {
		return sceneListRespObj;
	}

	/**
	 * 在小频道之外 是默认没有麦的
	 */
	public boolean haveMic() {
		return haveMic;
	}

	/**
	 * 返回自己的花朵和冷却时间信息
	 */
	public MyFlowerAndCDTimeRespObj getFlowerAndCDTime() {
		return myFlowerAndCDTime;
	}

	/**
	 * 返回麦手的任务信息
	 */
	public ReturnSingerTaskRespObj getReturnSingerTaskRespObj() {
		return returnSingerTaskRespObj;
	}

	/**
	 * 返回新的麦手信息
	 */
	public ReturnSingerInfoRespObj getReturnSingerInfoRespObj() {
		return returnSingerInfoRespObj;
	}

	/**
	 * 返回任务完成推送
	 */
	public RecvSingerTaskCompleteRespObj getRecvSingerTaskCompleteRespObj() {
		return recvSingerTaskCompleteRespObj;
	}

	/**
	 * Each case acts only when respJson.isSuccess(); failed replies are dropped without notice. A
	 * case replaces its cached response object, copies the needed fields into currentChannelInfo
	 * or currentSingerInfo, and notifies through listenerProxy, which is null before the first
	 * doEnterChannel.
	 */
	ADispatch aDispatch = new ADispatch() {

		@Override
		public void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson) {

			McLog.m(this, "onNextRespJson");

			McLog.i("respJson = " + respJson);

			switch (minorCmd) {

			// 获取所属频道信息
			case 1:

				if (respJson.isSuccess()) {

					getChannelInfoRespObj = DuduJsonUtils.respJson2JsonObj(respJson, GetChannelInfoRespObj.class);

					McLog.i("getChannelInfoRespObj = %s", getChannelInfoRespObj);

					currentChannelInfo.channelId = getChannelInfoRespObj.channelId;

					currentChannelInfo.showId = getChannelInfoRespObj.channelShowId;

					currentChannelInfo.name = getChannelInfoRespObj.channelName;

					currentChannelInfo.onLineSize = getChannelInfoRespObj.memberSize;

					// isVideo and isCollectChannel arrive as ints, and only 1 maps to true.
					currentChannelInfo.isVideo = getChannelInfoRespObj.isVideo == 1;

					currentChannelInfo.isFav = getChannelInfoRespObj.isCollectChannel == 1;

					if (listenerProxy != null) {
						listenerProxy.onUpdateChannelInfo();
					}

				}

				break;
			// 收藏频道结果
			case 15: {

				if (respJson.isSuccess()) {

					ReturnCollectChannelRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnCollectChannelRespObj.class);

					currentChannelInfo.isFav = respObj.isCollect();

					// A collect result only updates isFav and shows a toast; the listener is not
					// notified.
					AppContext.getInstance().showToast(respObj.isCollect() ? "收藏成功" : "取消收藏成功");

				}

			}
				break;
			// 返回场景列表
			case 11: {

				if (respJson.isSuccess()) {

					ReturnSceneListRespObj temp = DuduJsonUtils.respJson2JsonObj(respJson, ReturnSceneListRespObj.class);

					// Items are filtered through DuduSceneHelper. Items it does not know are
					// dropped, and sortable items are collected separately even if time limited.
					// Plain items are kept only when not time limited, in server order. Example:
					// server order A, B, C, where A is plain, B sortable, and C plain but time
					// limited, gives B, A.
					ReturnSceneListRespObj.SceneListItem[] list = temp.list;

					List<ReturnSceneListRespObj.SceneListItem> array = new ArrayList<ReturnSceneListRespObj.SceneListItem>();

					List<ReturnSceneListRespObj.SceneListItemSort> sorts = new ArrayList<ReturnSceneListRespObj.SceneListItemSort>();

					for (ReturnSceneListRespObj.SceneListItem item : list) {
						SceneListJsonObj.SceneListJsonObjItem sljoi = DuduSceneHelper.getInstance().getSceneItem(item.sceneId);
						if (sljoi != null) {
							if (sljoi.isNeedSort()) {
								sorts.add(new ReturnSceneListRespObj.SceneListItemSort(item, sljoi.sort));
							} else {
								if (!sljoi.isTimeLimit()) {
									array.add(item);
								}
							}
						}
					}

					// Sorted by SceneListItemSort's own ordering and placed before all plain
					// items; addAll at index 0 relies on SceneListItemSort being a SceneListItem.
					Collections.sort(sorts);

					array.addAll(0, sorts);

					temp.list = array.toArray(new ReturnSceneListRespObj.SceneListItem[0]);

					// Published only after the list is rebuilt, so getSceneListRespObj does not
					// hand out the unfiltered array.
					sceneListRespObj = temp;

				}
			}
				break;
			// 更新麦时
			case 117: {

				if (respJson.isSuccess()) {

					UpdateMicTimeRespObj updateMicTimeRespObj = DuduJsonUtils.respJson2JsonObj(respJson, UpdateMicTimeRespObj.class);

					currentSingerInfo.time = updateMicTimeRespObj.time;

					if (listenerProxy != null) {
						listenerProxy.onUpdateSingerTime();
					}

				}

			}
				break;
			// 当前麦列表
			case 119:

				if (respJson.isSuccess()) {

					currentMicListRespObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnCurrentMicListRespObj.class);

					if (listenerProxy != null) {
						listenerProxy.onUpdateMicList();
					}
				}

				break;
			// 公聊消息
			case 123: {

				if (respJson.isSuccess()) {

					RecvPublicChatRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, RecvPublicChatRespObj.class);

					PublicChatInfo info = PublicChatInfo.parseChatObj(respObj);

					// Goes through addPublicChat, so its trimming and notification rules apply.
					addPublicChat(info);

				}
			}
				break;
			// 麦手信息
			case 111:
				if (respJson.isSuccess()) {

					returnSingerInfoRespObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnSingerInfoRespObj.class);

					McLog.i("returnSingerInfoRespObj = %s", returnSingerInfoRespObj);

					// haveMic is false exactly when the pushed duDuId is 0, and it is recomputed
					// on every singer push.
					haveMic = returnSingerInfoRespObj.duDuId == 0 ? false : true;

					McLog.i("haveMic = " + haveMic);

					currentSingerInfo.displayName = returnSingerInfoRespObj.displayName;
					currentSingerInfo.duDuId = returnSingerInfoRespObj.duDuId;
					currentSingerInfo.duDuShowId = returnSingerInfoRespObj.duDuShowId;
					currentSingerInfo.flowerNum = returnSingerInfoRespObj.flowerNum;
					currentSingerInfo.isFollow = returnSingerInfoRespObj.isFollow;
					currentSingerInfo.level = returnSingerInfoRespObj.level;
					currentSingerInfo.medal = returnSingerInfoRespObj.medal;
					currentSingerInfo.wealthLevel = returnSingerInfoRespObj.wealthLevel;
					currentSingerInfo.wealthStar = returnSingerInfoRespObj.wealthStar;
					currentSingerInfo.vIPState = returnSingerInfoRespObj.vIPState;

					if (listenerProxy != null) {
						listenerProxy.onUpdateSingerInfo();
					}

				}
				break;
			// 给麦手送花
			case 113: {

				if (respJson.isSuccess()) {
					recvPresentSingerFlowerRespObj = DuduJsonUtils.respJson2JsonObj(respJson, RecvPresentSingerFlowerRespObj.class);

					McLog.i("recvPresentSingerFlowerRespObj = %s", recvPresentSingerFlowerRespObj);

					// The pushed total is assigned rather than added, so the count always matches
					// the latest push.
					currentSingerInfo.flowerNum = recvPresentSingerFlowerRespObj.totalFlowerNum;

					if (listenerProxy != null) {
						listenerProxy.onUpdateSingerInfo();
					}

					// Example: a single flower only updates the count; a gift of 2 or more also
					// adds a chat line and a marquee.
					if (recvPresentSingerFlowerRespObj.flowerNum > 1) {
						PublicChatInfo gi = PublicChatInfo.parseFlowerObj(recvPresentSingerFlowerRespObj);
						addPublicChat(gi);
						if (listenerProxy != null) {
							listenerProxy.onUpdateMarquee(gi);
						}
					}
				}

			}

				break;
			// 麦手图片
			case 115:
				if (respJson.isSuccess()) {
					recvSingerMicPicRespObj = DuduJsonUtils.respJson2JsonObj(respJson, RecvSingerMicPicRespObj.class);

					McLog.i("recvSingerMicPicRespObj = %s", recvSingerMicPicRespObj);

					currentSingerInfo.micPic = recvSingerMicPicRespObj.micPicFilePath;

					if (listenerProxy != null) {
						listenerProxy.onUpdateSingerInfo();
					}
				}
				break;
			// 给麦手送道具
			case 121:

				if (respJson.isSuccess()) {
					RecvPresentSingerSceneRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, RecvPresentSingerSceneRespObj.class);

					PublicChatInfo gi = PublicChatInfo.parseSceneObj(respObj);

					// The marquee gets the entry even when addPublicChat skipped storing it as a
					// mix scene.
					addPublicChat(gi);

					if (respObj.isShowEffects == 1 && listenerProxy != null) {
						listenerProxy.onUpdateMarquee(gi);
					}

					// Effects are checked against the scene item in DataCache's app config.
					// Example: sceneNum 10 with an effects item plays the effect; sceneNum 9 does
					// not.
					SceneListJsonObj.SceneListJsonObjItem obj = DataCache.getInstance().getAppConfig().getSceneItem(respObj.sceneId);

					// 数量达到10个且道具带特效时播放特效
					if (respObj.sceneNum >= 10 && obj != null) {

						if (obj.isEffects()) {
							if (listenerProxy != null) {
								listenerProxy.onUpdateEffect(obj);
							}
						}
					}
				}

				break;
			// 自己的花朵和冷却时间
			case 127:
				if (respJson.isSuccess()) {
					myFlowerAndCDTime = DuduJsonUtils.respJson2JsonObj(respJson, MyFlowerAndCDTimeRespObj.class);
					// Also hands the current flower count to UserModule, so both modules hold the
					// same number.
					UserModule.getInstance().setMyFlowerNum(myFlowerAndCDTime.currentFlowerNum);
					if (listenerProxy != null) {
						listenerProxy.onFlowerCountChange();
					}
				}
				break;
			// 在线人数变化
			case 125: {

				if (respJson.isSuccess()) {

					NotifyMemberSizeChangeRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, NotifyMemberSizeChangeRespObj.class);

					// Only the online count changes; other channel fields keep the values from the
					// last channel-info push.
					currentChannelInfo.onLineSize = respObj.memberSize;

					if (listenerProxy != null) {
						listenerProxy.onUpdateChannelInfo();
					}

				}
			}
				break;
			// 麦手任务
			case 129:
				if (respJson.isSuccess()) {
					returnSingerTaskRespObj = DuduJsonUtils.respJson2JsonObj(respJson, ReturnSingerTaskRespObj.class);
					McLog.i("returnSingerTaskRespObj = " + returnSingerTaskRespObj);

					if (listenerProxy != null) {
						listenerProxy.onUpdateTask();
					}
				}
				break;
			// 麦手任务完成
			case 131:
				if (respJson.isSuccess()) {
					recvSingerTaskCompleteRespObj = DuduJsonUtils.respJson2JsonObj(respJson, RecvSingerTaskCompleteRespObj.class);

					McLog.i("recvSingerTaskCompleteRespObj = " + recvSingerTaskCompleteRespObj);

					if (listenerProxy != null) {
						listenerProxy.onUpdateTasKComplete();
					}

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * One instance handles a single entry attempt, including each password retry, which reuses it.
	 * activity, callback and isResume therefore stay the same for every reply.
	 */
	class EnterChannelCalllback extends OnCmdAccptCallback2 {

		Activity activity;
		IEnterChannelCallback callback;
		boolean isResume = false;

		public EnterChannelCalllback(Activity act, IEnterChannelCallback callback, boolean isResume) {
			this.activity = act;
			this.callback = callback;
			this.isResume = isResume;
		}

		@Override
		public void onRespJson(RespJson respJson) {

			McLog.m(this, "onRespJson");

			if (respJson.isSuccess()) {

				// Stored in a field that setDefault does not reset, so it keeps the last reply of
				// any attempt.
				enterChannelResutlRespObj = DuduJsonUtils.respJson2JsonObj(respJson, EnterChannelResutlRespObj.class);

				McLog.i("enterChannelResutlRespObj = " + enterChannelResutlRespObj);

				if (enterChannelResutlRespObj.isEnterSucess()) {

					// 记录到频道历史
					GetChannelListRespObj.ChannelListItem channelitem = new GetChannelListRespObj.ChannelListItem();
					// The history entry is built from the enter reply and saved through
					// DuduSharePreferences before local state changes.
					channelitem.channelId = enterChannelResutlRespObj.channelId;
					channelitem.channelName = enterChannelResutlRespObj.channelName;
					channelitem.channelShowId = enterChannelResutlRespObj.channelShowId;
					channelitem.memberSize = enterChannelResutlRespObj.memberSize;

					DuduSharePreferences.saveChannelHistoryList(channelitem);

					// A password dialog left by an earlier code 7 reply is closed once entry
					// succeeds.
					if (inputDialog != null && inputDialog.isShowing()) {
						inputDialog.dismiss();
					}

					lastChannelId = currentChannelInfo.channelId;

					// A fresh entry clears all chat and channel data first, while a resume keeps
					// it. lastChannelId is read before this step.
					if (!isResume) {
						onClearChannelData();
					}

					// BACK_RUN, not RUN; doEnterChannel moves it to RUN when the channel screen
					// attaches.
					currenChannelState = ChannelState.BACK_RUN;

					currentChannelInfo.channelId = enterChannelResutlRespObj.channelId;
					currentChannelInfo.showId = enterChannelResutlRespObj.channelShowId;
					currentChannelInfo.name = enterChannelResutlRespObj.channelName;
					// Online size and video flag start at 0 and false here; case 1 of aDispatch
					// overwrites them when channel info arrives.
					currentChannelInfo.onLineSize = 0;
					currentChannelInfo.isVideo = false;

					// Asks the native side for full channel information once the basic fields are
					// set.
					java2Cpp.sendJsonObj(new GetChannelInfoReqData().makeReqJson());

					if (callback != null) {
						callback.onSuccess(enterChannelResutlRespObj);
					}

				} else {

					// Refusals during a resume are not reported. Code 7 passes an empty string
					// instead of errorStr while the dialog below asks for a password.
					if (callback != null && !isResume) {
						if (enterChannelResutlRespObj.errorCode == 7) {
							callback.onFail("");
						} else {
							callback.onFail(enterChannelResutlRespObj.errorStr);
						}
					}

					// 频道需要密码
					if (enterChannelResutlRespObj.errorCode == 7) {

						// Any open dialog is closed first, so a repeated code 7, for example after
						// a wrong password, replaces it instead of stacking a second one.
						if (inputDialog != null && inputDialog.isShowing()) {
							inputDialog.dismiss();
						}

						inputDialog = new DuduInputDialog(activity);
						inputDialog.setButtonText("确定", "取消");
						inputDialog.setTitle("进入该频道需要密码");
						inputDialog.setInputHint("请输入密码");
						inputDialog.setInputPasswd(true);

						// The password reply is routed back to this same callback, so success and
						// a further code 7 follow the paths above.
						final OnCmdAccptCallback2 calllback = this;

						inputDialog.setOnDialogCalback(new DuduInputDialog.OnDialogCallback() {

							@Override
							public void onOk(DuduInputDialog dialog, String inputText) {
								SetEnterPasswordReqData reqData = new SetEnterPasswordReqData();
								reqData.password = inputText;
								// The dialog is not dismissed here; the reply handling above
								// closes it on success or replaces it on another code 7.
								Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), calllback);
							}

							@Override
							public void onCancel(DuduInputDialog dialog) {
								dialog.dismiss();
							}

						});

						inputDialog.show();

					}
				}

			} else {

				McLog.e("Enter channel fail.");

				// A reply that is not a success is reported even for a resume, unlike a refused
				// entry above.
				if (callback != null) {
					callback.onFail("进入频道失败");
				}
			}
		}

		@Override
		public void onException(Exception e) {
			// Exceptions also reach the callback, regardless of isResume.
			super.onException(e);

			if (callback != null) {
				callback.onFail("程序出现异常");
			}

		}
	}

	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that initialized
	 * this class.
	 */
	Handler handler = new Handler();

	/**
	 * The real UI listener; ListenerHandler forwards to it and drops calls while it is null.
	 */
	IChannelListener listener;

	// 把监听回调转到主线程执行
	class ListenerHandler implements InvocationHandler {

		/**
		 * Posts each call and returns null at once, so callers never block on the UI or get a
		 * return value. listener is read when the Runnable runs, not when the call was made, and
		 * exceptions thrown by the listener arrive as InvocationTargetException and are only
		 * printed.
		 */
		@Override
		public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {

						try {
							method.invoke(listener, args);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}

					}
				}
			});

			return null;
		}

	};

	// 获取频道信息
	GetChannelInfoRespObj getChannelInfoRespObj;

	// 获取麦手信息
	ReturnSingerInfoRespObj returnSingerInfoRespObj;

	// 获取鲜花礼物
	RecvPresentSingerFlowerRespObj recvPresentSingerFlowerRespObj;

	// 推送麦手图片
	RecvSingerMicPicRespObj recvSingerMicPicRespObj;

	// 返回当前频道麦列表
	ReturnCurrentMicListRespObj currentMicListRespObj;

	// 返回所有道具列表
	ReturnSceneListRespObj sceneListRespObj;

	// 麦手接收任务
	ReturnSingerTaskRespObj returnSingerTaskRespObj;

	// 当前频道信息
	ChannelInfo currentChannelInfo;

	// 当前麦手信息
	SingerInfo currentSingerInfo;

	// 小频道是否有麦
	boolean haveMic = false;

	/**
	 * On entry the state moves NONE, BEGIN, BACK_RUN, then RUN. It alternates between RUN and
	 * BACK_RUN on pause and re-entry, and reaches HANG through onHangChannel, leaving it through
	 * onUnHangChannel.
	 */
	ChannelState currenChannelState; // 当前频道状态

	/**
	 * Set through setLvTouch; while true it raises addPublicChat's trim limit from 100 to 500.
	 */
	boolean isLvTouch;

	/**
	 * Passed with each chat update; it becomes true only when a trim happens during a drag, and
	 * false on the next add without a drag.
	 */
	boolean needGotoLast;

	/**
	 * Chat entries, oldest first; every access in this class synchronizes on the list object
	 * itself.
	 */
	LinkedList<PublicChatInfo> data = new LinkedList<PublicChatInfo>();

	EnterChannelResutlRespObj enterChannelResutlRespObj;

	MyFlowerAndCDTimeRespObj myFlowerAndCDTime;

	RecvSingerTaskCompleteRespObj recvSingerTaskCompleteRespObj;

	/**
	 * Built in doEnterChannel and kept by setDefault, so after a reset it still exists but
	 * forwards nothing until a new listener is attached.
	 */
	IChannelListener listenerProxy;

	/**
	 * At most one password dialog is kept; EnterChannelCalllback replaces or dismisses it.
	 */
	DuduInputDialog inputDialog;

	/**
	 * Channel id held just before the latest successful entry or resume; setDefault does not clear
	 * it, so it outlives an exit.
	 */
	int lastChannelId;

	/**
	 * aDispatch is registered here in init, and the module receives no pushes until init runs.
	 */
	ChannelInnerJsonDispatch channelInnerJsonDispatch = ChannelInnerJsonDispatch.getInstance();

	/**
	 * Native bridge used for every request here except the password retry, which calls
	 * Java2Cpp.getInstance() directly.
	 */
	Java2Cpp java2Cpp = Java2Cpp.getInstance();

}
