package com.quadania.dudu.ui.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.entity.duduhelper.DuduHelperItem;
import com.quadania.dudu.bean.entity.duduhelper.DuduHelperMsgQueue;
import com.quadania.dudu.bean.entity.im.LastContacterMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvDiscussTempMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvDiscussTempMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvFlockMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFlockMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvFlockTempMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvFlockTempMsgQueueItem;
import com.quadania.dudu.bean.entity.im.RecvFriendMsgQueue;
import com.quadania.dudu.bean.entity.im.RecvTempMsgQueue;
import com.quadania.dudu.bean.json.req.user.GetFaceFilesReqData;
import com.quadania.dudu.bean.json.resp.im.LastContacterObj;
import com.quadania.dudu.bean.json.resp.im.RecvDiscussMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvDiscussTempMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFlockMsgObj;
import com.quadania.dudu.bean.json.resp.im.RecvFlockTempMsgObj;
import com.quadania.dudu.module.emoji.ImEmojiUtil;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.im.duduhelper.DuduHelperActivity;
import com.quadania.dudu.ui.module.DuduHelperModule;
import com.quadania.dudu.ui.module.FaceCacheModule;
import com.quadania.dudu.ui.module.ImModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.util.TimeUtils;
import com.quadania.dudu.util.UtilImageText;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

/**
 * The IM tab (IMain.IDX_FM_IM): the Dudu helper's inbox on the first row, then the recent
 * conversations of ImModule.lastContacterMsgQueue, newest first, each with its unread count.
 * The title's right button starts a new chat.
 */
public class ImFragment extends DuduV4Fragment {

	TitleModule titleModule;

	@ViewInject(R.id.lv_im)
	ListView lvIm;

	ImModule imModule;
	DuduHelperModule duduHelperModule;
	FaceCacheModule faceCacheModule;

	/**
	 * Copies of the module's queues, taken in updateUI, so the list only changes when it is
	 * redrawn.
	 */
	LastContacterMsgQueue lastContacterMsgQueue = new LastContacterMsgQueue();
	DuduHelperMsgQueue duduHelperMsgQueue = new DuduHelperMsgQueue();
	RecvFriendMsgQueue recvFriendMsgQueue = new RecvFriendMsgQueue();
	RecvTempMsgQueue recvTempMsgQueue = new RecvTempMsgQueue();
	RecvFlockMsgQueue recvFlockMsgQueue = new RecvFlockMsgQueue();
	RecvDiscussMsgQueue recvDiscussMsgQueue = new RecvDiscussMsgQueue();
	RecvFlockTempMsgQueue recvFlockTempMsgQueue = new RecvFlockTempMsgQueue();
	RecvDiscussTempMsgQueue recvDiscussTempMsgQueue = new RecvDiscussTempMsgQueue();

	LvAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_im;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "消息");
		McViewUtil.show(titleModule.btnBack);
		titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
		titleModule.setBackClickListener(clickListener);
		titleModule.btnEdit.setImageBitmap(UtilImageText.makeTextBitmap(context, "聊天"));
		titleModule.showEdit(true);
		titleModule.btnEdit.setOnClickListener(clickListener);

		imModule = ImModule.getInstance();
		duduHelperModule = DuduHelperModule.getInstance();
		faceCacheModule = FaceCacheModule.getInstance();

		adapter = new LvAdapter();
		lvIm.setAdapter(adapter);
		lvIm.setOnItemClickListener(adapter);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == titleModule.btnBack) { // 菜单
				IMain im = (IMain) activity;
				Message msg = new Message();
				msg.what = IMain.MSG_SHOW_SLIDING_MENU;
				im.sendMessage(msg);
			} else if (v == titleModule.btnEdit) { // 发起聊天
				if (UIHelper.checkLogin()) {
					Intent it = new Intent(activity, ImContactListActivity.class);
					startActivity(it);
					UIHelper.doGotoAnim(activity);
				} else {
					UIHelper.showLoginDialog(activity); // chatting needs a real account
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			updateUI();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			updateUI();
		}
	}

	/**
	 * Called by the main screen when a message or a helper item arrived.
	 */
	@Override
	public void onChange() {
		super.onChange();
		if (contentView != null) {
			updateUI();
		}
	}

	void updateUI() {
		McLog.m(this, "updateUI");
		imModule.swapMsgQueue(lastContacterMsgQueue);
		imModule.swapMsgQueue(recvFriendMsgQueue);
		imModule.swapMsgQueue(recvTempMsgQueue);
		imModule.swapMsgQueue(recvFlockMsgQueue);
		imModule.swapMsgQueue(recvDiscussMsgQueue);
		imModule.swapMsgQueue(recvFlockTempMsgQueue);
		imModule.swapMsgQueue(recvDiscussTempMsgQueue);
		duduHelperModule.swapMsgQueue(duduHelperMsgQueue);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Unread messages of one conversation, looked up in the queue of its chat type the same way
	 * ImChatActivity finds them: by sender for friends, strangers and temp chats, by group for
	 * groups and discussions.
	 */
	int getUnreadCount(LastContacterObj.LastContacterItem item) {
		int count = 0;
		switch (item.chat_type) {
		case 1:
			count = recvFriendMsgQueue.noReadedItemMsgCount(item.id);
			break;
		case 4:
			count = recvTempMsgQueue.noReadedItemMsgCount(item.id);
			break;
		case 2:
			for (RecvFlockMsgQueueItem queueItem : recvFlockMsgQueue.msgQueue) {
				if (queueItem.lastMsg != null && queueItem.lastMsg.FlockId == item.id) {
					for (RecvFlockMsgObj msg : queueItem.allMsgs) {
						if (!msg.isReaded) {
							count++;
						}
					}
				}
			}
			break;
		case 3:
			for (RecvDiscussMsgQueueItem queueItem : recvDiscussMsgQueue.msgQueue) {
				if (queueItem.lastMsg != null && queueItem.lastMsg.discussId == item.id) {
					for (RecvDiscussMsgObj msg : queueItem.allMsgs) {
						if (!msg.isReaded) {
							count++;
						}
					}
				}
			}
			break;
		case 5:
			for (RecvFlockTempMsgQueueItem queueItem : recvFlockTempMsgQueue.msgQueue) {
				if (queueItem.lastMsg != null && queueItem.lastMsg.UserId == item.id) {
					for (RecvFlockTempMsgObj msg : queueItem.allMsgs) {
						if (!msg.isReaded) {
							count++;
						}
					}
				}
			}
			break;
		case 6:
			for (RecvDiscussTempMsgQueueItem queueItem : recvDiscussTempMsgQueue.msgQueue) {
				if (queueItem.lastMsg != null && queueItem.lastMsg.UserId == item.id) {
					for (RecvDiscussTempMsgObj msg : queueItem.allMsgs) {
						if (!msg.isReaded) {
							count++;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		return count;
	}

	/**
	 * The person for friends, strangers and temp chats (with the group of a temp chat), the group
	 * for groups and discussions.
	 */
	static String getShowName(LastContacterObj.LastContacterItem item) {
		switch (item.chat_type) {
		case 5:
		case 6: {
			String name = TextUtils.isEmpty(item.toNickName) ? item.fromNick : item.toNickName;
			if (!TextUtils.isEmpty(item.contacterName)) {
				name = name + "(" + item.contacterName + ")";
			}
			return name;
		}
		case 2:
		case 3:
			return item.contacterName;
		default:
			return TextUtils.isEmpty(item.contacterName) ? item.fromNick : item.contacterName;
		}
	}

	static void showBadge(LvImViewHoler vh, int count) {
		if (count > 0) {
			vh.badge.setText(count > 99 ? "99+" : String.valueOf(count));
			McViewUtil.show(vh.badge);
		} else {
			McViewUtil.hiden(vh.badge);
		}
	}

	/**
	 * Opens the conversation with the extras ImChatActivity reads for its chat type.
	 */
	void gotoChat(LastContacterObj.LastContacterItem item) {
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", item.chat_type);
		switch (item.chat_type) {
		case 1:
		case 4:
			bundle.putString("nick", TextUtils.isEmpty(item.contacterName) ? item.fromNick : item.contacterName);
			bundle.putLong("duDuId", item.id);
			bundle.putString("facefile", item.facefile);
			break;
		case 2:
			bundle.putLong("flockId", item.id);
			bundle.putString("flockName", item.contacterName);
			break;
		case 3:
			bundle.putLong("discussId", item.id);
			bundle.putString("discussName", item.contacterName);
			break;
		case 5:
			bundle.putString("flockTempName", TextUtils.isEmpty(item.toNickName) ? item.fromNick : item.toNickName);
			bundle.putLong("flockTempId", item.id);
			bundle.putString("flockName", item.contacterName);
			bundle.putLong("flockId", item.groupID);
			bundle.putString("facefile", item.facefile);
			break;
		case 6:
			bundle.putString("discussTempName", TextUtils.isEmpty(item.toNickName) ? item.fromNick : item.toNickName);
			bundle.putLong("discussTempId", item.id);
			bundle.putString("discussName", item.contacterName);
			bundle.putLong("discussId", item.groupID);
			bundle.putString("facefile", item.facefile);
			break;
		default:
			McLog.w("unknown chat type " + item.chat_type);
			return;
		}
		UmengEvents.onEvent(UmengEvents.EVENT_IM_ENTER);
		Intent intent = new Intent(activity, ImChatActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Row 0 is the Dudu helper, row n the (n-1)th recent conversation.
	 */
	class LvAdapter extends BaseLvAdapter {

		@Override
		public int getCount() {
			return lastContacterMsgQueue.msgQueue.size() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LvImViewHoler vh = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_im_lv, null);
				vh = new LvImViewHoler();
				InjectHelper.init(vh, convertView);
				convertView.setTag(vh);
			} else {
				vh = (LvImViewHoler) convertView.getTag();
			}

			if (position == 0) {
				showHelper(vh);
			} else {
				LastContacterObj.LastContacterItem item = lastContacterMsgQueue.msgQueue.get(position - 1).lastMsg;
				showContacter(vh, item);
			}
			return convertView;
		}

		void showHelper(LvImViewHoler vh) {
			vh.icon.setTag(null);
			vh.icon.setImageResource(R.drawable.ic_icon);
			vh.name.setText("嘟嘟小助手");
			String text = "";
			String time = "";
			if (!duduHelperMsgQueue.msgQueue.isEmpty()) {
				DuduHelperItem first = duduHelperMsgQueue.msgQueue.getFirst();
				if (!TextUtils.isEmpty(first.showMsg)) {
					text = first.showMsg;
				} else if (first.obj != null && first.obj.Message != null) {
					text = first.obj.Message;
				}
				if (first.created > 0) {
					time = TimeUtils.timeFormateShow(first.created, 1);
				}
			}
			vh.text.setText(text);
			vh.time.setText(time);
			showBadge(vh, duduHelperMsgQueue.getUnreadCount());
		}

		void showContacter(LvImViewHoler vh, LastContacterObj.LastContacterItem item) {
			vh.name.setText(getShowName(item));
			vh.time.setText(TimeUtils.timeFormateShow(item.timeStamp, 1));
			String message = item.message == null ? "" : item.message;
			// In a group the last sender is named before the text.
			if ((item.chat_type == 2 || item.chat_type == 3) && !TextUtils.isEmpty(item.fromNick)) {
				message = item.fromNick + "：" + message;
			}
			vh.text.setText(ImEmojiUtil.parseFaceMessage(message));
			showBadge(vh, getUnreadCount(item));

			if (item.chat_type == 2) {
				vh.icon.setTag(null);
				vh.icon.setImageResource(R.drawable.ic_group_default);
			} else if (item.chat_type == 3) {
				vh.icon.setTag(null);
				vh.icon.setImageResource(R.drawable.ic_disscussion_default);
			} else {
				// Faces are cached by the id cast to int, as in the chat screens.
				int duduId = (int) item.id;
				Bitmap face = faceCacheModule.faceCache.get(duduId);
				if (face != null) {
					vh.icon.setTag(null);
					vh.icon.setImageBitmap(face);
				} else {
					vh.icon.setTag(null);
					vh.icon.setImageResource(R.drawable.ic_contact_defalut);
					// A row without a face file (a line sent from the PC) asks for none: the answer
					// would cache the default face under this id.
					if (!TextUtils.isEmpty(item.facefile)) {
						GetFaceFilesReqData.FaceListItem fli = new GetFaceFilesReqData.FaceListItem(duduId, item.facefile);
						faceCacheModule.loadFace(fli, new ImContactListActivity.OnGetFaceCallback3(vh.icon, fli, duduId, true));
					}
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				Intent it = new Intent(activity, DuduHelperActivity.class);
				startActivity(it);
				UIHelper.doGotoAnim(activity);
			} else if (position - 1 < lastContacterMsgQueue.msgQueue.size()) {
				gotoChat(lastContacterMsgQueue.msgQueue.get(position - 1).lastMsg);
			}
		}
	}
}
