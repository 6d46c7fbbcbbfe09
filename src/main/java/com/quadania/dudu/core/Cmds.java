/*
 * Holds the integer codes that name every message between the UI layer and the core. A major code
 * picks the feature area and a minor code picks the operation within that area. Requests toward
 * the core carry the ToCore prefix and even minor numbers, and a reply to the UI usually takes the
 * next odd number. Messages the core pushes unasked sit in a separate block from 101 upward on odd
 * numbers. Minor values repeat across the nested interfaces, so a minor code only has meaning
 * together with its major code, and the dispatchers receive both.
 */
package com.quadania.dudu.core;

/**
 * The outer class only groups the nested interfaces and needs no instance. Interface fields are
 * implicitly public, static and final, so the repeated modifiers change nothing. Being
 * compile-time constants, the values are copied into each caller when it is compiled and can serve
 * as switch case labels, as DuduService does, so changing one means rebuilding every user.
 */
public class Cmds {
	/**
	 * Major codes, one per feature area, consecutive from 100. DuduJsonDispatchdProxy keys each
	 * response by its majorCmd field and registers one area dispatcher under each of five of these
	 * values.
	 */
	public interface MajorCmds {
		/**
		 * Registered to IMJsonDispatch in DuduJsonDispatchdProxy.
		 */
		public final static int MAJORCMD_IM = 100;
		/**
		 * Registered to UserJsonDispatch; DuduService hooks IUserMinorCmds codes onto that
		 * dispatcher.
		 */
		public final static int MAJORCMD_USER = 101;
		/**
		 * Registered to ChannelJsonDispatch.
		 */
		public final static int MAJORCMD_CHANNELLIST = 102;
		/**
		 * Registered to ChannelInnerJsonDispatch; DuduService hooks IChannelInnerMinorCmds kick
		 * codes onto that dispatcher.
		 */
		public final static int MAJORCMD_CHANNEL_INNER = 103;
		public final static int MAJORCMD_PAY = 104;
		/**
		 * Registered to RewardJsonDispatch.
		 */
		public final static int MAJORCMD_LOGINAWARD = 105;
	}

	/**
	 * Minor codes for the user and account area. Request and reply pairs run from 0 to 35 as even
	 * and odd neighbours, but they are not declared in numeric order (8 and 9 come before 6 and
	 * 7), so scan the whole interface for a free number before adding one.
	 */
	public interface IUserMinorCmds {

		/**
		 * Each pair is request plus one for the reply, for example login at 0 and its result at 1.
		 */
		public final static int ToCore_Login = 0;
		public final static int ToUI_ReturnLoginResult = 1;

		public final static int ToCore_Logout = 2;
		public final static int ToUI_ReturnLogoutResult = 3;

		public final static int ToCore_GetFaceFiles = 4;
		public final static int ToUI_ReturnFaceFiles = 5;

		public final static int ToCore_GetAccountList = 8;
		public final static int ToUI_ReturnAccountList = 9;

		/****************************************************取得当前用户信息***********************************/
		public final static int ToCore_GetMainCharInfo = 6;
		public final static int ToUI_ReturnMainCharInfo = 7;

		/****************************************************取得我的交往的鲜花数量***********************************/
		public final static int ToCore_GetMyFlowerNum = 10;
		public final static int ToUI_ReturnMyFlowNum = 11;

		/****************************************************注册用户***********************************/
		public final static int ToCore_RegisterAccount = 12;
		public final static int ToUI_ReturnRegisterAccount = 13;

		/****************************************************设置登陆需要密码***********************************/
		public final static int ToCore_SetPasspod = 14;
		public final static int ToUI_RecvNeedPasspod = 15;

		/****************************************************保存密保卡***********************************/
		public final static int ToCore_SetSecyrityCard = 16;
		public final static int ToUI_RecvNeedSecyrityCard = 17;

		/**
		 * ReLogin has its own pair, 18 and 19, apart from Login at 0 and 1, so a handler can tell
		 * the two results apart by minor code alone.
		 */
		public final static int ToCore_ReLogin = 18;
		public final static int ToUI_ReturnReLoginResult = 19;

		public final static int ToCore_GetMyFollow = 20;
		public final static int ToUI_ReturnMyFollow = 21;

		public final static int ToCore_UpdateBaseInfo = 22;
		public final static int ToUI_ReturnUpdateBaseInfoResult = 23;

		public final static int ToCore_UpdateChannelNick = 24;
		public final static int ToUI_ReturnUpdateChannelNickResult = 25;

		public final static int ToCore_UpdateFacePic = 26;
		public final static int ToUI_ReturnUpdateFacePic = 27;

		public final static int ToCore_UpdateMicPic = 28;
		public final static int ToUI_ReturnUpdateMicPicResult = 29;

		/**
		 * Setting and reading the add-friend verification type are separate pairs, 30/31 and
		 * 32/33, so a set result and a get result arrive under different minor codes.
		 */
		public final static int ToCore_SetAddFriendVerifyType = 30;
		public final static int ToUI_ReturnSetAddFriendVerifyTypeResult = 31;

		public final static int ToCore_GetAddFriendVerifyType = 32;
		public final static int ToUI_ReturnGetAddFriendVerifyTypeResult = 33;

		public final static int ToCore_GetOtherInfo = 34;
		public final static int ToUI_ReturnOtherInfo = 35;

		// -----------------------------------被动接收区--------------------------------------------------

		public final static int ToUI_RecvKicked = 101;
		/**
		 * Pushed codes continue on odd numbers after ToUI_RecvKicked at 101. DuduService handles
		 * this code with doPcKicked and ToUI_RecvKicked with doMobileKicked.
		 */
		public final static int ToUI_RecvClientSleepOrActivate = 103;
		public final static int ToUI_ReturnGiantInfo = 105;
		public final static int ToUI_ReturnAccountType = 107;
	}

	/**
	 * Minor codes for instant messaging. Requests from 0 to 35 pair even and odd as elsewhere.
	 * Pushed messages start at 101 on odd numbers, and the talk-history requests 140, 142, 144 and
	 * 146 take even slots inside that upper range, each answered by the next odd code from 141 to
	 * 147. The pushed block is not in numeric order (137 is declared before 135 and 133), and
	 * ToUI_RecvHomeLoadComplete holds 139 between them, so check every value before picking a new
	 * number. UI_StrangeTempChatMsg at 888 lies outside both ranges.
	 */
	public interface IMMinorCmds {
		/**
		 * 请求自己的好友列表
		 */
		public final static int ToCore_GetFriendsList = 0;
		/**
		 * 返回自己的好友列表
		 */
		public final static int ToUI_ReturnFriendsList = 1;

		/**
		 * 发送消息给指定好友
		 */
		public final static int ToCore_SendChatToFriend = 2;

		/**
		 * 发送消息给指定好友结果
		 */
		public final static int ToUI_SendChatToFriendResult = 3;

		/**
		 * 请求自己的群列表
		 */
		public final static int ToCore_GetFlockList = 4;

		/**
		 * 返回自己的群列表
		 */
		public final static int ToUI_ReturnFlockList = 5;

		/**
		 * 发送聊天信息到群
		 */
		public final static int ToCore_SendFlockMsg = 6;
		/**
		 * 发送聊天信息到群结果
		 */
		public final static int ToUI_ReturnSendFlockMsgResult = 7;

		/**
		 * 发送聊天信息到讨论组
		 */
		public final static int ToCore_SendDiscussMsg = 8;
		/**
		 * 发送聊天信息到讨论组结果
		 */
		public final static int ToUI_ReturnSendDiscussMsgResult = 9;

		/**
		 * 对他人是否接受我成为好友
		 */
		public final static int ToCore_SendIsAcceptAddMe = 10;

		/**
		 * 对他人是否接受我成为好友结果
		 */
		public final static int ToUI_ReturnSendIsAcceptAddMe = 11;

		/**
		 * 对其他用户是否接受加入群
		 */
		public final static int ToCore_SendIsAllowJoinFlock = 12;

		/**
		 * 对其他用户是否接受加入群结果
		 */
		public final static int ToUI_ReturnSendIAllowJoinFlock = 13;
		/**
		 * 是否接受其他人允许加入群通知
		 */
		public final static int ToCore_SendIsAcceptInviteJoinFlock = 14;

		/**
		 * 是否接受其他人允许加入群通知结果
		 */
		public final static int ToUI_ReturnSendIsAcceptInviteJoinFlock = 15;
		/**
		 * 获取最近联系人
		 */
		public final static int ToCore_RequestLastContacterInfo = 16;
		/**
		 * 返回最近联系人
		 */
		public final static int ToUI_ReturnLastContacterInfo = 17;

		/**
		 * 发送临时消息
		 */
		public final static int ToCore_SendTempChatMsg = 18;

		/**
		 * 发送临时消息结果
		 */
		public final static int toUI_SendTempChatMsgResult = 19;

		/**
		 * 获取某个群的成员列表
		 */
		public final static int ToCore_GetFlockMemberList = 20;

		/**
		 * 返回某个群的成员列表
		 */
		public final static int ToUI_ReturnFlockMemberList = 21;

		/**
		 * 获取某个讨论组的成员列表
		 */
		public final static int ToCore_GetDiscussMemberList = 22;

		/**
		 * 返回某个讨论组的成员列表
		 */
		public final static int ToUI_ReturnDiscussMemberList = 23;
		/**
		 * 请求自己对方的认证信息
		 */
		public final static int ToCore_RequestUserVerifyInfo = 24;

		/**
		 * 返回对方认证信息
		 */
		public final static int ToUI_ReturnUserVerifyInfo = 25;

		/**
		 * 添加他人为好友(需要对方验证)
		 */
		public final static int ToCore_AddOtherAsFriendNeedVerify = 26;
		/**
		 * 添加他人为好友(需要对方验证)结果
		 */
		public final static int ToUI_ReturnAddOtherAsFriendNeedVerify = 27;

		/**
		 * 添加他人为好友,不需要验证,如果需要验证应在界面上先进行验证,验证通通后再调用此接口
		 */
		public final static int ToCore_AddOtherAsFriendNoVerify = 28;
		/**
		 * 添加他人为好友,不需要验证,如果需要验证应在界面上先进行验证,验证通通后再调用此接口
		 */
		public final static int ToUI_ReturnAddOtherAsFriendNoVerify = 29;

		/**
		 * 删除与某人的聊天记录
		 */
		public final static int ToCore_DelUserTalkHistory = 30;
		/**
		 * 删除与某人的聊天记录的结果
		 */
		public final static int ToUI_ReturnDelUserTalkHistoryResult = 31;
		/**
		 * 删除群聊天记录
		 */
		public final static int ToCore_DelFlockTalkHistory = 32;
		/**
		 * 删除群聊天记录的结果
		 */
		public final static int ToUI_ReturnDelFlockTalkHistoryResult = 33;
		/**
		 * 删除讨论组聊天记录
		 */
		public final static int ToCore_DelDiscussTalkHistory = 34;
		/**
		 * 删除讨论组聊天记录的结果
		 */
		public final static int ToUI_ReturnDelDiscussTalkHistoryResult = 35;
		/**
		 * 获取杜杜小助手的聊天记录的列表
		 */
		public final static int ToCore_GetDuDuHelper_HistoryList = 140;

		/**
		 * 获取跟某人的聊天记录
		 */
		public final static int ToCore_GetUserTalkHistory = 142;

		/**
		 * 获取群聊天记录
		 */
		public final static int ToCore_GetGroupTalkHistory = 144;
		/**
		 * 获取讨论组聊天记录
		 */
		public final static int ToCore_GetDiscussGroupTalkHistory = 146;

		// ----------------------------接收项-------------------------------

		/**
		 * 收到好友消息
		 */
		public final static int ToUI_RecvFriendMsg = 101;
		/**
		 * 好友状态改变
		 */
		public final static int ToUI_FriendStateChanged = 103;
		/**
		 * 临时消息
		 */
		public final static int ToUI_RecvTempChatMsg = 105;
		/**
		 * 群消息
		 */
		public final static int ToUI_FlockChatMsg = 107;
		/**
		 * 添加好友信息
		 */
		public final static int ToUI_FriendAddedByOther = 109;
		/**
		 * 收到讨论组聊天信息
		 */
		public final static int ToUI_RecvDiscussChatMsg = 111;
		/**
		 * 添加好友验证(需要验证)
		 */
		public final static int ToUI_RequestAddFriendVerify = 113;
		/**
		 * 成功添加为好友
		 */
		public final static int ToUI_AddFriendSucess = 115;
		/**
		 * 接收到对方的添加好友验证
		 */
		public final static int ToUI_RecvAddFriendVerifyByOther = 117;
		/**
		 * 接收到有别人添加进入讨论组的消息
		 */
		public final static int ToUI_RecvJoinDiscussNotify = 119;
		/**
		 * 接收到有别人加入群的通知
		 */
		public final static int ToUI_RecvJoinFlockNotify = 121;

		/**
		 * 接收到有别人离开群信息的通知
		 */
		public final static int ToUI_RecvLeaveFlockNotify = 123;
		/**
		 * 被邀请加群的请求
		 */
		public final static int ToUI_RecvInviteMeToJoinFlock = 125;
		/**
		 * 被邀请加入群的操作结果
		 */
		public final static int ToUI_RecvIsOtherAcceptInvite = 127;
		/**
		 * 加入群的操作结果
		 */
		public final static int ToUI_RecvFlockVerifyResult = 129;
		/**
		 * 收到上次联系人信息
		 */
		public final static int ToUI_LastContacter = 131;
		/**
		 * 收到群转让给我的信息
		 */
		public final static int ToUI_RecvTransferFlockToMe = 137;
		/**
		 * 群被解散的信息
		 */
		public final static int ToUI_RecvDisbandByAdmin = 135;
		/**
		 * 被群主踢出群
		 */
		public final static int ToUI_RecvKickOffByAdmin = 133;
		/**
		 * 客户端完成获取其他操作的消息
		 */
		public final static int ToUI_RecvHomeLoadComplete = 139;
		/**
		 * 收到杜杜小助手历史记录列表
		 */
		public final static int ToUI_RecvDuDuHelper_HistoryList = 141;
		/**
		 * 返回与某人的聊天记录
		 */
		public final static int ToUI_ReturnUserTalkHistory = 143;
		/**
		 * 返回不同类型的群的聊天记录
		 */
		public final static int ToUI_ReturnGroupTalkHistory = 145;

		/**
		 * 返回讨论组聊天记录
		 */
		public final static int ToUI_ReturnDiscussGroupTalkHistory = 147;

		/**
		 * 其他PC同步的聊天信息
		 */
		public final static int ToUI_SyncPCSendChat = 149;
		/**
		 * 收到讨论组的临时讯息
		 */
		public final static int ToUI_RecvDiscussTempChatMsg = 151;
		/**
		 * 收到用户信息的变化信息
		 */
		public final static int ToUI_RecvUserDetailsUpdate = 153;
		/**
		 * 收到群信息的变化信息
		 */
		public final static int ToUI_RecvGroupDetailsUpdate = 155;
		/**
		 * 收到讨论组信息的变化信息
		 */
		public final static int ToUI_RecvDiscussGroupDetailsUpdate = 157;
		/**
		 * 信息填入成功
		 */
		public final static int ToUI_RtnFillInSuccess = 161;

		/**
		 * 陌生人临时消息
		 */
		public final static int UI_StrangeTempChatMsg = 888;
	}

	/**
	 * Minor codes for the channel list, covering listing, entering, searching and clearing history
	 * entries. Requests are even and replies odd, from 0 to 11, and this interface has no pushed
	 * block.
	 */
	public interface IChannelMinorCmds {
		/**
		 * 请频道列表
		 */
		public final static int ToCore_GetChannelList = 0;
		/**
		 * 返回频道列表
		 */
		public final static int ToUI_ReturnChannelList = 1;
		/**
		 * 取得当前频道
		 */
		public final static int ToCore_GetCurrentChannel = 2;
		/**
		 * 返回当前频道
		 */
		public final static int ToUI_ReturnCurrentChannel = 3;
		/**
		 * 进入频道
		 */
		public final static int ToCore_EnterChannel = 4;
		/**
		 * 返回进入频道的结果以及频道的人员信息
		 */
		public final static int ToUI_ReturnEnterChannelResutl = 5;
		/**
		 * 搜索频道
		 */
		public final static int ToCore_SearchChannel = 6;
		/**
		 * 搜索频道的结果
		 */
		public final static int ToUI_ReturnSearchChannelResult = 7;
		/**
		 * 设置频道进入密码
		 */
		public final static int ToCore_SetEnterPassword = 8;
		/**
		 * 删除历史(搜索)频道
		 */
		public final static int ToCore_DelHistoryChannel = 10;
		/**
		 * 删除历史(搜索)频道结果
		 */
		public final static int ToUI_ReturnDelHistoryChannel = 11;
	}

	/**
	 * Minor codes used once inside a channel. Request and reply pairs run from 0 to 27. Pushed
	 * notices use odd numbers from 101 to 131 but are declared out of order (125 before 121, 111
	 * near the end), so check every value in the block before adding one. DuduService registers
	 * five of them, 101, 103, 105, 107 and 109, to react to being removed from a channel.
	 */
	public interface IChannelInnerMinorCmds {
		/**
		 * 请求当前频道信息
		 */
		public final static int ToCore_GetChannelInfo = 0;

		/**
		 * 返回当前频道信息
		 */
		public final static int ToUI_ReturnChannelInfo = 1;

		/**
		 * 离开当前频道
		 */
		public final static int ToCore_ExitCurrentChannel = 2;
		/**
		 * 返回离开当前频道结果
		 */
		public final static int ToUI_ReturnExitCurrentChannel = 3;

		/**
		 * 关注歌手
		 */
		public final static int ToCore_FollowSinger = 4;
		/**
		 * 返回关注演唱者结果
		 */
		public final static int ToUI_ReturnFollowSinger = 5;

		/**
		 * 送花给主唱
		 */
		public final static int ToCore_PresentFlower = 6;
		/**
		 * 送花给主唱结果
		 */
		public final static int ToUI_ReturnPresentFlowerResult = 7;
		/**
		 * 送演唱场景
		 */
		public final static int ToCore_PresentScene = 8;
		/**
		 * 返回送演唱场景结果
		 */
		public final static int ToUI_ReturnPresentSceneResult = 9;

		/**
		 * 取得演唱场景列表
		 */
		public final static int ToCore_GetSceneList = 10;
		/**
		 * 返回演唱场景列表
		 */
		public final static int ToUI_ReturnSceneList = 11;
		/**
		 * 发送公聊信息
		 */
		public final static int ToCore_SendPublicChatMsg = 12;
		/**
		 * 发送公聊信息结果
		 */
		public final static int ToUI_SendPublicChatMsg = 13;
		/**
		 * 收藏频道
		 */
		public final static int ToCore_CollectChannel = 14;
		/**
		 * 收藏频道结果
		 */
		public final static int ToUI_ReturnCollectChannel = 15;
		/**
		 * 举报频道
		 */
		public final static int ToCore_ReportChannel = 16;
		/**
		 * 举报频道结果
		 */
		public final static int ToUI_ReturnReportChannel = 17;
		/**
		 * 获取子频道列表
		 */
		public final static int ToCore_GetSubChannelList = 18;
		/**
		 * 返回子频道列表
		 */
		public final static int ToUI_ReturnSubChannelList = 19;

		/**
		 * 频道挂起
		 */
		public final static int ToCore_ChannelHang = 20;
		/**
		 * 频道挂起结果
		 */
		public final static int ToUI_ReturnChannelHang = 21;

		/**
		 * 进入子频道
		 */
		public final static int ToCore_EnterSubChannel = 22;

		/**
		 * 进入子频道结果
		 */
		public final static int ToUI_ReturnEnterSubChannel = 23;

		/**
		 * 恢复挂起
		 */
		public final static int ToCore_ChannelResume = 24;
		/**
		 * 恢复挂起结果
		 */
		public final static int ToUI_ReturnChannelResume = 25;

		/**
		 * 请求领取鲜花奖励
		 */
		public final static int ToCore_GetAwardFlower = 26;
		/**
		 * 返回领取鲜花奖励的结果
		 */
		public final static int ToUI_ReturnGetAwardFlowerResult = 27;

		// --------------------被动接收区---------------------------
		/**
		 * 被踢出频道
		 */
		public final static int ToUI_RecvKickUserOutWithTime = 101;

		/**
		 * 被踢出子频道
		 */
		public final static int ToUI_RecvKickUserOutSubChannel = 103;

		/**
		 * 被踢出频道(封ID)
		 */
		public final static int ToUI_RecvAddUserToBlackIDList = 105;

		/**
		 * 被踢出频道(封IP)
		 */
		public final static int ToUI_RecvAddUserToBlackIPListWithTime = 107;

		/**
		 * 因其他客户端进入频道而离开频道
		 */
		public final static int ToUI_RecvLeaveChannleByOtherClient = 109;

		/**
		 * 接收到礼物送花
		 */
		public final static int ToUI_RecvPresentSingerFlower = 113;

		/**
		 * 接收到执行更新麦序图片的消息
		 */
		public final static int ToUI_RecvSingerMicPic = 115;

		/**
		 * 接收到修改计时通知
		 */
		public final static int ToUI_UpdateMicTime = 117;

		/**
		 * 接收到当前麦序列表
		 */
		public final static int ToUI_ReturnCurrentMicList = 119;

		/**
		 * 接收到频道人数变化的通知
		 */
		public final static int ToUI_NotifyMemberSizeChange = 125;
		/**
		 * 接收到送演唱场景的通知
		 */
		public final static int ToUI_RecvPresentSingerScene = 121;

		/**
		 * 接收到自己的鲜花数和cd时间
		 */
		public final static int ToUI_MyFlowerAndCDTime = 127;

		/**
		 * 接收到公聊信息
		 */
		public final static int ToUI_RecvPublicChat = 123;

		/**
		 * 接收到歌手信息
		 */
		public final static int ToUI_ReturnSingerInfo = 111;

		/**
		 * 接收到歌手任务
		 */
		public final static int ToUI_ReturnSingerTask = 129;

		/**
		 * 接收到歌手任务完成
		 */
		public final static int ToUI_RecvSingerTaskComplete = 131;

	}

	/**
	 * Minor codes for login rewards: request and reply pairs from 0 to 13, then two pushed notices
	 * at 101 and 103.
	 */
	public interface ILoginAwardMinorCmds {
		/**
		 * 请求获取每日登陆是否需要点击领取的状态
		 */
		public final static int ToCore_GetLogonAwardState = 0;

		/**
		 * 返回每日登陆是否需要点击领取的状态
		 */
		public final static int ToUI_ReturnLogonAwardState = 1;

		/**
		 * 请求领取每日抽奖
		 */
		public final static int ToCore_RequestRewardLottery = 2;

		/**
		 * 返回领取每日抽奖的结果
		 */
		public final static int ToUI_ReturnRewardLotteryResult = 3;

		/**
		 * 请求获取手机登录验证卡
		 */
		public final static int ToCore_ReqGetPhoneLoginCheckCard = 4;

		/**
		 * 返回获取手机登录验证卡的结果
		 */
		public final static int ToUI_RetGetPhoneLoginCheckCardResult = 5;

		/**
		 * 请求获取登陆闯关赠送的大吉大利的状态
		 */
		public final static int ToCore_ReqLoginCarnivalState = 6;

		/**
		 * 返回获取登陆闯关赠送的大吉大利的状态
		 */
		public final static int ToUI_RtnLoginCarnivalState = 7;

		/**
		 * 请求登陆闯关奖励列表
		 */
		public final static int ToCore_ReqLoginCarnivalRewardList = 8;

		/**
		 * 登陆闯关赠送的大吉大利结果
		 */
		public final static int ToUI_RtnLoginCarnivalRewardList = 9;

		/**
		 * 请求登陆领取大吉大利奖励
		 */
		public final static int ToCore_ReqGetLoginCarnivalReward = 10;

		/**
		 * 返回领取登陆奖励的结果
		 */
		public final static int ToUI_RtnGetLoginCarnivalRewardResult = 11;

		/*
		 * 获取md5
		 */
		public final static int ToCore_GetMD5WithSalt = 12;

		/*
		 * 返回md5
		 */
		public final static int ToUI_ReturnMD5WithSalt = 13;

		// --------------------被动接收区---------------------------
		/**
		 * 收到谁获得大奖的通知
		 */
		public final static int ToUI_ReturnWhoGetBigReward = 101;

		/**
		 * 新的一天
		 */
		public final static int ToUI_LoginRewardNewDay = 103;
	}
}
