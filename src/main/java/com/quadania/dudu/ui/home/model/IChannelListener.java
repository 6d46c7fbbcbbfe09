/*
 * Callbacks that tell the room UI which part of its state changed; only the chat, marquee and
 * effect callbacks carry data, so for the rest the listener must read the current state from
 * elsewhere.
 */
package com.quadania.dudu.ui.home.model;

import com.quadania.dudu.bean.entity.app.SceneListJsonObj;
import com.quadania.dudu.bean.entity.channel.PublicChatInfo;

/**
 * 房间UI更新接口
 *
 */
public interface IChannelListener {

	// 更新上麦数据
	public void onUpdateMicList();

	// 更新频道信息
	public void onUpdateChannelInfo();

	// 更新当前用户信息
	public void onUpdateUser();

	// 更新奖励任务
	public void onUpdateTask();

	// 更新奖励任务完成
	public void onUpdateTasKComplete();

	// 主播信息更新
	public void onUpdateSingerInfo();

	// 进入频道成功
	public void onEnterChannel();

	// 更新聊天数据
	public void onUpdateChatInfo(boolean isSelf);

	public void onClearChatInfo();

	// 更新主播时间
	public void onUpdateSingerTime();

	// 更新跑马灯
	public void onUpdateMarquee(PublicChatInfo info);

	// 鲜花数量更新
	public void onFlowerCountChange();

	public void onFlackFlower();
	
	public void onUpdateEffect(SceneListJsonObj.SceneListJsonObjItem item);


}
