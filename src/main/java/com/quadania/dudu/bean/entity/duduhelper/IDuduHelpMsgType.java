/*
 * Integer codes for helper message types, stored in DuduHelperItem.msgType and used as case labels
 * in DuduHelperMsgQueue.setShowMsg to choose the display text. Because they serve as case labels,
 * each must stay a compile-time constant, and the ones used in that switch must be distinct. Codes
 * run from 1 to 24, plus -1 for the welcome entry.
 */
package com.quadania.dudu.bean.entity.duduhelper;

public interface IDuduHelpMsgType {

	public static final int DUDU_HELPER_FriendAddedByOther = 1;
	public static final int DUDU_HELPER_RequestAddFriendVerify = 2;
	/**
	 * No case in setShowMsg handles this code, so such entries keep their existing showMsg.
	 */
	public static final int DUDU_HELPER_AddFriendSucess = 3;
	public static final int DUDU_HELPER_MEREFUSE = 4;//我拒绝别人申请好友（只有我)
	public static final int DUDU_HELPER_MeAgreeAddFriend = 5;//我同意别人的好友请求（只有你）的系统消息
	public static final int DUDU_HELPER_RecvAddFriendOtherAccept = 6;//别人同意了我们的好友请求（只有你）的系统消息
	public static final int DUDU_HELPER_RecvAddFriendOtherRefuse = 7;//别人拒绝了我们的好友请求（只有你）的系统消息
	
	/**
	 * Also has no case in setShowMsg.
	 */
	public static final int DUDU_HELPER_OthreREFUSE = 8;//别人拒绝了我们的好友请求（只有你)
	public static final int DUDU_HELPER_RecvJoinDiscuss = 9;//别人邀请我们进讨论组（只有我）
	public static final int DUDU_HELPER_RecvJoinFlock = 10;//别人申请加入群（只有群主看得到）
	public static final int DUDU_HELPER_RecvLeaveFlock = 11;//(只有群主)别人脱离群组的系统消息（只有群主看得到）
    public static final int DUDU_HELPER_FlockJoinMeSayNo = 12;//我们拒绝别人加入群(只有我)的系统消息
    public static final int DUDU_HELPER_FlockJoinMeSayYes = 13;//我们同意别人加入群(只有我)的系统消息
	
    public static final int DUDU_HELPER_RecvFlockVerifyResult_Accept = 14;//别人同意了我们的加群申请（只有你）的系统消息
	public static final int DUDU_HELPER_RecvFlockVerifyResult_Refuse = 15;//别人拒绝了我们的加群申请（只有你）的系统消息
	public static final int DUDU_HELPER_RecvInviteMeToJoinFlock = 16;//别人邀请我们进群（只有我）
	public static final int DUDU_HELPER_RecvIsOtherAcceptInvite = 17;//别人同意了邀请我们进群（只有邀请人）
	public static final int DUDU_HELPER_RecvIsOtherRefuseInvite = 18;//别人拒绝了邀请我们进群（只有邀请人）
	
	public static final int DUDU_HELPER_RecvKickOffByAdmin = 19; //群被管理员踢出（除了群主看不到）
    public static final int DUDU_HELPER_RecvDisbandByAdmin = 20; //解散群组（所有人）
	public static final int DUDU_HELPER_RecvTransferFlockToMe = 21;//教主换成群主（所有人）
	
	
	public static final int DUDU_HELPER_MeAgreeInviteJoinFlock = 22;//陌生人 同意进组
	public static final int DUDU_HELPER_RefuseInviteJoinFlock = 23;//陌生人 不同意进组
	
	/**
	 * Its payload's FillInCoin and Coin are divided by 100 for display.
	 */
	public static final int DUDU_HELPER_RecvPaySuccessMsg = 24; // 充值成功
	
	/**
	 * Matches the msgType that loadDefault sets on the welcome entry.
	 */
	public static final int DUDU_HELPER_WELCOME = -1; // 欢迎系统消息

}
