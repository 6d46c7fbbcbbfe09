/*
 * Fragment that lists the singers the user follows and lets the user unfollow them through a
 * long-press menu or a swipe. On each resume, and each time it is shown again, updateUI requests
 * the follow list through Java2Cpp and rebuilds dataList from the reply; LvAdapter renders that
 * list. deleteItem removes a row at once, sends the unfollow request and restores the row if the
 * reply shows it failed. Tapping a row with a channel asks the host activity, through IMain
 * messages, to open that channel.
 */
package com.quadania.dudu.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.bean.json.DuduJsonUtils;
import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.bean.json.req.inner.FollowSingerReqData;
import com.quadania.dudu.bean.json.req.user.GetMyFollowReqData;
import com.quadania.dudu.bean.json.resp.channel.GetChannelListRespObj;
import com.quadania.dudu.bean.json.resp.inner.FollowSingerRespObj;
import com.quadania.dudu.bean.json.resp.user.ReturnMyFollowRespObj;
import com.quadania.dudu.core.jni.Java2Cpp;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;
import com.quadania.dudu.third.umeng.UmengEvents;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.home.ChannelParam;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.ui.module.TitleModule;
import com.quadania.dudu.ui.module.UserModule;
import com.quadania.dudu.util.DuduImageUtil;
import com.quadania.dudu.widget.SwipeDismissListView;
import com.quadania.dudu.widget.dialog.DuduToast;
import com.quadania.dudu.widget.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class AttentionFragment extends DuduV4Fragment {
	@ViewInject(R.id.no_attention_text)
	TextView noAttentionText;
	TitleModule titleModule;
	@ViewInject(R.id.lv)
	SwipeDismissListView lv;
	LvAdapter adapter;
	/**
	 * Backing list shared by the adapter, updateUI and deleteItem. It changes both directly and in
	 * response callbacks, and each change is followed by notifyDataSetChanged.
	 */
	ArrayList<ReturnMyFollowRespObj.FollowListItem> dataList;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_attention;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "我的关注");
		McViewUtil.show(titleModule.btnBack);
		titleModule.btnBack.setImageResource(R.drawable.ic_left_category_bg);
		titleModule.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == titleModule.btnBack) {
					// The host activity must implement IMain and handle this message code; the
					// fragment only sends it.
					IMain im = (IMain) activity;
					Message msg = new Message();
					msg.what = 101;
					im.sendMessage(msg);
				}
			}

		});
		dataList = new ArrayList<ReturnMyFollowRespObj.FollowListItem>();
		adapter = new LvAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(adapter);
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// 菜单对话框，弹出确认取消关注
				AlertDialog.Builder listDialog = new AlertDialog.Builder(context);
				// 自定义Title格式
				View titleView = View.inflate(context, R.layout.dialog_custom_title, null);
				listDialog.setCustomTitle(titleView);
				TextView tv = (TextView) titleView.findViewById(R.id.custom_title_content);
				// position comes from the long-pressed row and is reused when the menu item is
				// chosen.
				tv.setText(dataList.get(position).nickName);
				String[] items = { "取消关注" };
				listDialog.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteItem(position);
					}
				});
				listDialog.show();
				return true;
			}
		});
		lv.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
			@Override
			public void onDismiss(int dismissPosition) {
				// Swipe removal takes the same path as the menu: deleteItem drops the row and
				// sends the unfollow request.
				deleteItem(dismissPosition);
			}

			@Override
			public void onAlert(SwipeDismissListView listview) {
				// alert.
				TwoButtonDialog dialog = new TwoButtonDialog(context);
				dialog.setButtonText("确定", "取消");
				dialog.setTitle("警告");
				dialog.setMessage("是否确认取消关注该主播?");
				dialog.setOnDialogCalback(new TwoButtonDialog.OnDialogCallback() {
					@Override
					public void onOk(TwoButtonDialog dialog) {
						dialog.dismiss();
						lv.setAlertResult(true);
					}

					@Override
					public void onCancel(TwoButtonDialog dialog) {
						dialog.dismiss();
						lv.setAlertResult(false);
					}
				});
				// Not cancelable and not closed by an outside touch, so it closes only through its
				// buttons. Each button reports the choice to the list through setAlertResult.
				Dialog d = dialog.create();
				d.setCancelable(false);
				d.setCanceledOnTouchOutside(false);
				d.show();
			}
		});
	}

	void updateUI() {
		// A pending clear flag empties the list before the request is answered. Resetting the flag
		// makes it apply only once.
		if (UserModule.getInstance().isClearAttentionData()) {
			clearData();
			UserModule.getInstance().setClearAttentionData(false);
		}
		// get my follow list
		GetMyFollowReqData reqData = new GetMyFollowReqData();
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			@Override
			public void onRespJson(RespJson respJson) {
				McLog.m(this, "onRespJson");
				McLog.i("respJson = " + respJson);
				// A failed response leaves dataList and the view unchanged.
				if (respJson.isSuccess()) {
					ReturnMyFollowRespObj respobj = DuduJsonUtils.respJson2JsonObj(respJson,
							ReturnMyFollowRespObj.class);
					UserModule.getInstance().setMyFollowRespObj(respobj);
					// A null or empty list shows the empty-state text through clearData. Otherwise
					// the rows are replaced in the response's order and the text is hidden.
					if (respobj.list == null || respobj.list.length == 0) {
						clearData();
					} else {
						dataList.clear();
						dataList.addAll(Arrays.asList(respobj.list));
						McViewUtil.hiden(noAttentionText);
						adapter.notifyDataSetChanged();
					}

				}
			}
		});
	}

	private void clearData() {
		dataList.clear();
		McViewUtil.show(noAttentionText);
		// The wording depends on login state: one message when logged out, another when logged in
		// with no follows.
		if (!UIHelper.checkLogin()) {
			noAttentionText.setText("您还没有登录");
		} else {
			noAttentionText.setText("您还没有任何关注");
		}
		adapter.notifyDataSetChanged();
	}

	void gotoChannel(GetChannelListRespObj.ChannelListItem item) {
		String name = item.channelName;
		int id = item.channelId;
		int show = item.channelShowId;
		ChannelParam param = new ChannelParam();
		param.name = name;
		param.channelId = id;
		param.showId = show;
		UmengEvents.onEvent("enter_channel_attention");
		IMain im = (IMain) activity;
		Message msg = new Message();
		// Sent with a 300 ms delay, with the channel parameters in msg.obj.
		msg.what = 203;
		msg.obj = param;
		im.sendMessageDelay(msg, 300L);
	}

	/**
	 * Removes the item at the given position and unfollows its singer; the
	 * item is put back if the request fails.
	 * 
	 * @param pos
	 */
	private void deleteItem(int pos) {
		// Removed before the request so the row disappears at once. temp and pos are kept so it
		// can be reinserted at the same index if unfollowing fails.
		final ReturnMyFollowRespObj.FollowListItem temp = dataList.remove(pos);
		adapter.notifyDataSetChanged();
		FollowSingerReqData reqData = new FollowSingerReqData();
		reqData.singerId = temp.singerId;
		// 0 asks to unfollow. The reply's isFollow tells whether the singer is still followed.
		reqData.isFollow = 0;
		Java2Cpp.getInstance().sendJsonObj(reqData.makeReqJson(), new OnCmdAccptCallback2() {
			@Override
			public void onRespJson(RespJson respJson) {
				if (respJson.isSuccess()) {
					FollowSingerRespObj respObj = DuduJsonUtils.respJson2JsonObj(respJson, FollowSingerRespObj.class);
					// 设置通知刷新关注主播
					ChannelInnerModule.getInstance().onSingerFolloewChange(temp.singerId, respObj.isFollow);
					DuduToast.show((respObj.isFollow == 1 ? "取消关注失败" : "取消关注成功 "));
					// isFollow still 1 means the unfollow did not happen, so the row goes back at
					// pos. Any other value keeps it removed.
					if (respObj.isFollow == 1) {
						dataList.add(pos, temp);
						adapter.notifyDataSetChanged();
					}
					UserModule.getInstance().updateMyFollowList();
				} else {
					DuduToast.show("取消关注失败 ");
					dataList.add(pos, temp);
					adapter.notifyDataSetChanged();
				}
				// Once no rows are left, the empty-state text is shown with the same
				// login-dependent wording as clearData.
				if (dataList.size() <= 0) {
					if (!UIHelper.checkLogin()) {
						noAttentionText.setText("您还没有登录");
					} else {
						noAttentionText.setText("您还没有任何关注");
					}
					noAttentionText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible again reloads the list just as a resume does.
		if (!hidden) {
			updateUI();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUI();
	}

	class LvAdapter extends BaseLvAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReturnMyFollowRespObj.FollowListItem dataitem = dataList.get(position);
			SwipeDismissListView.SwipeDismissListItemView itemView = null;
			AttentionViewHolder holder = null;
			// A new row wraps the item layout in a swipe container and stores its holder as the
			// tag. A recycled row reuses both.
			if (convertView == null) {
				itemView = new SwipeDismissListView.SwipeDismissListItemView(context);
				itemView.setContentView(View.inflate(context, R.layout.item_channel_attention, null));
				holder = new AttentionViewHolder(itemView);
				itemView.setTag(holder);
				itemView.setFristViewText("取消关注");
			} else {
				itemView = (SwipeDismissListView.SwipeDismissListItemView) convertView;
				holder = (AttentionViewHolder) itemView.getTag();
			}
			// Runs for new and recycled rows alike, before any data is bound.
			itemView.setDefault();
			holder.tvName.setText(dataitem.nickName);
			// Channel 0 shows a fixed text. Otherwise the number shown is channelShowId, not
			// channelId.
			holder.tvId.setText(dataitem.channelId == 0 ? "暂无签约频道" : ("签约频道:" + dataitem.channelShowId));
			if (!TextUtils.isEmpty(dataitem.micPicFilePath)) {
				// The local picture is decoded and masked. Any exception is swallowed, leaving
				// whatever icon the row already had.
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(dataitem.micPicFilePath);
					bitmap = DuduImageUtil.makeFaceByMask(bitmap);
					holder.icon.setImageBitmap(bitmap);
				} catch (Exception e) {
				}
			} else {
				holder.icon.setImageResource(R.drawable.ic_contact_defalut);
			}
			return itemView;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			McLog.d("Item pos=" + position);
			ReturnMyFollowRespObj.FollowListItem dataitem = dataList.get(position);
			int channelId = dataitem.channelId;

			// Taps on rows with channelId 0 do nothing. Other rows pass gotoChannel a minimal
			// channel item with an empty name and memberSize 1.
			if (channelId != 0) {
				GetChannelListRespObj.ChannelListItem channelItem = new GetChannelListRespObj.ChannelListItem();
				channelItem.channelId = channelId;
				channelItem.channelName = "";
				channelItem.channelShowId = dataitem.channelShowId;
				channelItem.memberSize = 1;
				gotoChannel(channelItem);
			}
		}
	}
}
