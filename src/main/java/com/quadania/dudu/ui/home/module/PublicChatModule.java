/*
 * Shows the channel's chat messages in a ListView and keeps the list at its newest row unless the
 * user has moved it away from the bottom. updateUI passes the adapter's own list to
 * ChannelInnerModule.swapDataSource, refreshes the adapter and then jumps to the last row. The
 * inner adapter draws the rows and also listens for touches and scrolls. Those listeners keep the
 * isLvInTouch flag, and the flag decides whether updateUI(boolean) may jump. Each change to the
 * flag is reported to ChannelInnerModule through setLvTouch.
 */
package com.quadania.dudu.ui.home.module;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.bean.entity.channel.PublicChatInfo;
import com.quadania.dudu.ui.home.PublicChatViewHolder;
import com.quadania.dudu.ui.module.ChannelInnerModule;

import java.util.LinkedList;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.log.McLog;
import org.talmerio.mycommons.android.util.McViewUtil;

public class PublicChatModule {
	/**
	 * Filled from root by InjectHelper in init, so it stays null until init has run.
	 */
	@ViewInject(id = R.id.lv_gongliao)
	ListView lvGongliao;

	Context context;
	View root;
	/**
	 * This list backs the adapter. The same instance goes to swapDataSource on every update, so
	 * the adapter shows whatever the list holds after that call.
	 */
	LinkedList<PublicChatInfo> data;
	LvAdapter adapter;
	Handler handler;
	ChannelInnerModule channelInnerModule;

// ==================================================================================================================
// 管理类
// ==================================================================================================================
	public PublicChatModule(View root) {
		this.root = root;
		this.context = root.getContext();
		init();
	}

	void init() {
		// Injection has to come first, because every lvGongliao call below would throw on a null
		// field.
		InjectHelper.init(this, root);
		handler = new Handler();
		channelInnerModule = ChannelInnerModule.getInstance();
		data = new LinkedList<PublicChatInfo>();
		adapter = new LvAdapter();

		lvGongliao.setLongClickable(true);
		// The adapter is also the scroll and touch listener, which lets it keep isLvInTouch up to
		// date.
		lvGongliao.setOnScrollListener(adapter);
		lvGongliao.setOnTouchListener(adapter);
		lvGongliao.setAdapter(adapter);
	}

// ==================================================================================================================
// UI方法
// ==================================================================================================================
	public void updateUI() {
		channelInnerModule.swapDataSource(data);
		adapter.notifyDataSetChanged();

		lvGongliao.setSelection(data.size() - 1);
	}

	public void updateUI(boolean needGotoLast) {
		channelInnerModule.swapDataSource(data);
		adapter.notifyDataSetChanged();

		// The position is kept only when both hold. With isLvInTouch true and needGotoLast false
		// the list stays put. With needGotoLast true it jumps to the bottom whatever the flag
		// says.
		if (isLvInTouch && !needGotoLast) {
			// 不滚动到底部
		} else {
			lvGongliao.setSelection(data.size() - 1);
		}
	}

	public void clearUI() {
		data.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * True while the user has the list away from its last row. Touch sets it, and reaching the
	 * bottom clears it.
	 */
	boolean isLvInTouch = false;

	public boolean isLvInTouch() {
		return isLvInTouch;
	}

	public void setLvInTouch(boolean isLvInTouch) {
		this.isLvInTouch = isLvInTouch;
	}

	class LvAdapter extends BaseLvAdapter implements AbsListView.OnScrollListener, View.OnTouchListener {
		int color1 = Color.parseColor("#515151");
		int color2 = Color.parseColor("#3bb6ff");

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public PublicChatInfo getItem(int position) {
			// Positions outside the list give null instead of throwing, and getView skips filling
			// a row when it gets null.
			return position < data.size() && position >= 0 ? data.get(position) : null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PublicChatViewHolder vh;
			// A recycled row reuses the holder kept in its tag. Only a missing convertView causes
			// a new row to be inflated, injected and tagged.
			if (convertView != null
				&& ((vh = (PublicChatViewHolder) (convertView.getTag())) != null || true)) {
			} else {
				convertView = View.inflate(context, R.layout.lv_gongliao_item, null);
				vh = new PublicChatViewHolder();
				InjectHelper.init(vh, convertView);
				convertView.setTag(vh);
			}
			PublicChatInfo info = getItem(position);
			if (info != null) {
				vh.text.setText(info.showText);// 前面的一大串
				if (info.specialEmojiInfo != null && info.specialEmojiInfo.gifId != 0) {
					// The image view's tag holds the id string of the gif it already shows. A
					// recycled row showing the same gif skips reloading it, and a different id
					// clears text2 and loads the new image.
					Object tag = vh.giv.getTag();
					if (!String.valueOf(info.specialEmojiInfo.gifId).equals(tag)) {
						vh.text2.setText("");
						vh.giv.setImageResource(info.specialEmojiInfo.gifId);
						vh.giv.setTag(String.valueOf(info.specialEmojiInfo.gifId));
					}
					McViewUtil.hiden(vh.text2);
					McViewUtil.show(vh.giv);
				} else {
					vh.text2.setText(info.showText2);// 后面的一大串
					// Clearing the tag makes the next gif bound to this recycled row load its
					// image again.
					vh.giv.setTag(null);
					vh.giv.setImageBitmap(null);
					McViewUtil.show(vh.text2);
					McViewUtil.hiden(vh.giv);
				}
				// color2 marks the user's own messages and color1 marks all others.
				vh.text2.setTextColor(info.isMySelf ? color2 : color1);
			}
			return convertView;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		// 有效滚动到底部时，设置isLvInTouch=false
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
			// The last row is visible when first + visible equals total, for example 20 + 10 ==
			// 30. Only that clears the flag, and the current state is reported on every scroll
			// callback.
			if (isLvInTouch && (firstVisibleItem + visibleItemCount == totalItemCount)) {
				isLvInTouch = false;
				McLog.i("onScroll");
			}
			channelInnerModule.setLvTouch(isLvInTouch);// 设置touch事件
			McLog.i("isLvTouch = " + isLvInTouch);
		}

		// 点击后，设置isLvInTouch=true(点击时确实在最后一行，都设置为true了，后面如果滚动到最后一行也没有关系了)
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 除抬起以外的触摸事件
			if (event.getAction() != MotionEvent.ACTION_UP) {
				// DOWN and MOVE set the flag. UP leaves it as it was.
				isLvInTouch = true;
			}
			// 点击后如果就在最后一行，则设置为false
			if (lvGongliao.getLastVisiblePosition() == data.size() - 1) {
				// This check runs after the one above and overrides it, so touching the list while
				// the last row is visible does not stop auto-scroll.
				isLvInTouch = false;
			}
			McLog.i("isLvTouch = " + isLvInTouch);
			channelInnerModule.setLvTouch(isLvInTouch);// 设置touch事件
			// Returning false lets the ListView still handle the event for scrolling, clicks and
			// long clicks.
			return false;
		}
	}
}
