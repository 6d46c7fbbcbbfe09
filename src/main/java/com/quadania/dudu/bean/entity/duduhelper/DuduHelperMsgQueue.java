/*
 * Keeps the helper's message list in a LinkedList, with live messages pushed to the head and a
 * read welcome entry from loadDefault kept at the tail. parseFromHistory rebuilds the whole list
 * from a server history response in two passes. The first pass records which history entries share
 * a Time with a currently unread queued item. The second pass clears the list and rebuilds it with
 * only those entries left unread, then re-appends the welcome. Other methods copy the list into
 * another queue, replace an entry, or count unread entries.
 */
package com.quadania.dudu.bean.entity.duduhelper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadania.dudu.bean.json.resp.duduhelper.GetDuDuHelperHistoryRespObj;

import java.util.ArrayList;
import java.util.LinkedList;

import org.talmerio.mycommons.android.log.McLog;

public class DuduHelperMsgQueue {

	/**
	 * Public and mutated directly by callers; only swapMsgQueue locks on it.
	 */
	public LinkedList<DuduHelperItem> msgQueue = new LinkedList<DuduHelperItem>();
	
	/**
	 * Seeding with the welcome entry means a new queue is never empty, and its unread count starts
	 * at 0.
	 */
	public DuduHelperMsgQueue(){
		msgQueue.addLast(loadDefault());
	}
	

	/**
	 * Builds a fresh instance on each call; isRead is true, so getUnreadCount never counts the
	 * welcome.
	 */
	DuduHelperItem loadDefault() {
		DuduHelperItem welcome = new DuduHelperItem();
		welcome.msgType = -1;
		welcome.showMsg = "欢迎来到手机嘟嘟";
		
		DuduHelperItem.ItemObj objwelcome = new DuduHelperItem.ItemObj();
		objwelcome.DisplayName = "嘟嘟小助手";
		objwelcome.Message = "欢迎来到手机嘟嘟"; 
		
		welcome.obj = objwelcome;
		welcome.isRead = true;
		return welcome;
	}
	public void parseFromHistory(GetDuDuHelperHistoryRespObj historyJsonObj){
		McLog.m(this, "parseFromHistory");
		// A null list leaves the existing queue untouched, including its unread items and welcome.
		if (historyJsonObj.list != null) {
			// indexes of history entries that match a still-unread message
			ArrayList<Integer> nums=new ArrayList<Integer>();
			// This pass has to run before the clear below because it reads the old queue. Example:
			// if history entry 2 has the same Time as an unread queued item, nums gets 2 and entry
			// 2 stays unread after the rebuild.
			for (int i = 0; i < historyJsonObj.list.length; i++) {
				GetDuDuHelperHistoryRespObj.GetDuDuHelperHistoryListItem item = historyJsonObj.list[i];
				Gson gson = new Gson();
				DuduHelperItem itemobj2 = new DuduHelperItem();
				DuduHelperItem.ItemObj objSec = gson.fromJson(
						item.jsonDetails, DuduHelperItem.ItemObj.class);
				itemobj2.obj = objSec;

				for (int j = 0; j < msgQueue.size(); j++) {
					DuduHelperItem preitem = msgQueue.get(j);
					// Read items, including the welcome, are skipped, so only unread items can
					// keep a history entry unread.
					if (preitem.isRead) {
						continue;
					}
					// Two unread items with the same Time add i twice, which does no harm because
					// the lookup below stops at the first match.
					if (itemobj2.obj.Time == preitem.obj.Time) {
						nums.add(i);
					}
				}

			}
			// From here the queue holds only history entries plus the welcome, so an unread live
			// item survives only through a Time match.
			msgQueue.clear();
			
			for (int i = 0; i < historyJsonObj.list.length; i++) {
				GetDuDuHelperHistoryRespObj.GetDuDuHelperHistoryListItem item = historyJsonObj.list[i];
				Gson gson = new Gson();
				DuduHelperItem itemobj = new DuduHelperItem();
				// Converts seconds to milliseconds, e.g. 1600000000 becomes 1600000000000.
				itemobj.created = item.created * 1000L;
				itemobj.id = item.id;
				itemobj.msgType = item.msgType;
				DuduHelperItem.ItemObj objfirst = gson.fromJson(
						item.jsonDetails, DuduHelperItem.ItemObj.class);
				itemobj.obj = objfirst;

				// Every entry starts as read and expired unless its index was recorded in nums.
				itemobj.isRead = true;
				itemobj.isExired = true;
				for (int k = 0; k < nums.size(); k++) {
					if(i == nums.get(k)){
						itemobj.isRead = false;
						itemobj.isExired = false;
						break;
					}
				}
				// setShowMsg runs only for entry 0; later entries keep showMsg null.
				if(i==0){
					setShowMsg( itemobj);
				}
				msgQueue.add(itemobj );
			}
			// Keeps the welcome at the tail, as the constructor does.
			msgQueue.addLast(loadDefault());
		} else {
			McLog.i("history.lis is null");
		}
	}
	/**
	 * Newest first. No lock is taken, unlike swapMsgQueue.
	 */
	public void addMessage(DuduHelperItem item){
		msgQueue.addFirst(item);
	}
	
	/**
	 * Replaces oldQueue's contents with this queue's items and leaves this queue unchanged. Both
	 * lists hold the same item objects afterward, and oldQueue's list is not locked.
	 */
	public synchronized void swapMsgQueue(DuduHelperMsgQueue oldQueue){
		synchronized (msgQueue) {
			oldQueue.msgQueue.clear();
			oldQueue.msgQueue.addAll(msgQueue);
		}
	}
	public void repalceMsg(DuduHelperItem oldItem,DuduHelperItem newItem){
		// DuduHelperItem does not override equals, so this matches by identity. An item that is
		// not in the queue is ignored.
		int index = msgQueue.indexOf(oldItem);
		if(index!=-1){
			msgQueue.set(index, newItem);
		}
	}
	
	public int getUnreadCount() {
		int num = 0;
		for (DuduHelperItem itemobj : msgQueue) {
			if (!itemobj.isRead) {
				++ num;
			}
		}
		return num;
	}
	
	/**
	 * Also removes the welcome entry, which nothing here adds back except parseFromHistory.
	 */
	public void clearAll() {
		msgQueue.clear();
	}

	/**
	 * Builds showMsg from msgType and payload fields. Codes without a case, such as 3 and 8, leave
	 * showMsg as it was.
	 */
	private void setShowMsg(DuduHelperItem oneitem) {
		switch (oneitem.msgType) {
		case IDuduHelpMsgType.DUDU_HELPER_WELCOME:
			oneitem.showMsg = "系统消息：欢迎来到手机嘟嘟";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_FriendAddedByOther:
			// This case also overwrites obj.Message, so the payload's original message is lost.
			oneitem.obj.Message = oneitem.obj.DisplayName + "添加我为好友";
			oneitem.showMsg = oneitem.obj.Message;
			break;
			
		case IDuduHelpMsgType.DUDU_HELPER_MEREFUSE://我拒绝别人申请好友（只有我看到）
			oneitem.showMsg = "好友申请(昵称:" +oneitem.obj.DisplayName+")" +oneitem.obj.Message+" 已拒绝";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_MeAgreeAddFriend:
			oneitem.showMsg = "好友申请(昵称:" +oneitem.obj.DisplayName+")" +oneitem.obj.Message+" 已同意";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvAddFriendOtherAccept:
			oneitem.showMsg = "好友申请：" + oneitem.obj.DisplayName + ",同意了您的好友申请 ";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvAddFriendOtherRefuse:
			oneitem.showMsg = "好友申请：" + oneitem.obj.DisplayName + ",拒绝了您的好友申请 ";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RequestAddFriendVerify:
			// A null or empty Message drops the colon and message part.
			if(TextUtils.isEmpty(oneitem.obj.Message)){
				oneitem.showMsg="好友申请(昵称:"+oneitem.obj.DisplayName+")";
			}else{
				oneitem.showMsg = "好友申请(昵称:"+oneitem.obj.DisplayName+")："+oneitem.obj.Message;
			}
			break;
			
		case IDuduHelpMsgType.DUDU_HELPER_RecvInviteMeToJoinFlock:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",邀请您加入群";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvIsOtherAcceptInvite:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",同意了您的群邀请 ";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvIsOtherRefuseInvite:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",拒绝了您的群邀请 ";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvDisbandByAdmin:
			oneitem.showMsg = "群系统消息："+oneitem.obj.AdminDisplayName+",将群("+oneitem.obj.FlockName+")解散";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvKickOffByAdmin:
			oneitem.showMsg = "群系统消息：您已经被管理员移除群("+oneitem.obj.FlockName+")";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvLeaveFlock:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",退出了群("+oneitem.obj.FlockName+")";
			break;

		case IDuduHelpMsgType.DUDU_HELPER_RecvFlockVerifyResult_Refuse:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",拒绝了您的加群申请 ";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvFlockVerifyResult_Accept:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",同意了您的加群申请 ";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvJoinDiscuss:
			oneitem.showMsg = "讨论组系统消息："+oneitem.obj.DisplayName+",邀请您加入讨论组("+oneitem.obj.DiscussName+")";
			break;
		case IDuduHelpMsgType.DUDU_HELPER_RecvJoinFlock:
			// The message is shown in parentheses only when it is non-empty; the two cases below
			// follow the same rule.
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",申请加入群"+(TextUtils.isEmpty(oneitem.obj.Message) ? "" : "("+oneitem.obj.Message+")");
			break;
        case IDuduHelpMsgType.DUDU_HELPER_FlockJoinMeSayYes:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",申请加入群"+(TextUtils.isEmpty(oneitem.obj.Message) ? "" : "("+oneitem.obj.Message+")")+ " 已同意";
            break;
            
        case IDuduHelpMsgType.DUDU_HELPER_FlockJoinMeSayNo:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",申请加入群" +(TextUtils.isEmpty(oneitem.obj.Message) ? "" : "("+oneitem.obj.Message+")")+" 已拒绝";
        	break;
        	
		case IDuduHelpMsgType.DUDU_HELPER_RecvTransferFlockToMe:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",将群("+oneitem.obj.FlockName+")转让给您";
			break;
			
		case IDuduHelpMsgType.DUDU_HELPER_MeAgreeInviteJoinFlock:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",邀请您加入群(已同意)";
        	break;
        	
		case IDuduHelpMsgType.DUDU_HELPER_RefuseInviteJoinFlock:
			oneitem.showMsg = "群系统消息："+oneitem.obj.DisplayName+",邀请您加入群(已拒绝)";
        	break;
        	
		case IDuduHelpMsgType.DUDU_HELPER_RecvPaySuccessMsg:
			// Float division of hundredths: FillInCoin 1500 and Coin 2350 give 15.0 and 23.5.
			oneitem.showMsg = oneitem.obj.FillInCoin/100.0F + "嘟币已到账，当前余额："+oneitem.obj.Coin/100.0F +"嘟币";
			break;
		default:
			break;
		}
		
	}
	
}
