/*
 * Popup listing the current microphone queue, numbered from 1, with each singer's display name.
 * init only inflates the layout. The list is filled when updateUI calls makeView, which attaches a
 * new adapter if the channel module currently holds a mic list.
 */
package com.quadania.dudu.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.dudu.R;
import com.quadania.dudu.base.BaseLvAdapter;
import com.quadania.dudu.bean.json.resp.inner.ReturnCurrentMicListRespObj;
import com.quadania.dudu.ui.module.ChannelInnerModule;
import com.quadania.dudu.widget.PopupDialog;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

public class MicSortWidget extends PopupDialog.BasePopupDialogWidget {

	@ViewInject(id = R.id.ll_container)
	ListView llContainer;

	public MicSortWidget(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		inflate(context, R.layout.view_mic_sort, this);
		InjectHelper.init(this, this);
	}

	void makeView() {
		ReturnCurrentMicListRespObj returnCurrentMicListRespObj = ChannelInnerModule
				.getInstance().getCurrentMicList();

		// With no list, any previous adapter is left in place.
		if (returnCurrentMicListRespObj != null && returnCurrentMicListRespObj.list != null) {
			llContainer.setAdapter(new LvAdapter());
		}
	}

	public void updateUI() {
		makeView();
	}


	/**
	 * Takes the mic list object from ChannelInnerModule when constructed and keeps it, so a newer
	 * list only shows through the fresh adapter that each updateUI creates.
	 */
	static class LvAdapter extends BaseLvAdapter {
		ReturnCurrentMicListRespObj returnCurrentMicListRespObj = ChannelInnerModule
				.getInstance().getCurrentMicList();

		@Override
		public int getCount() {
			return returnCurrentMicListRespObj.list.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is passed in; a recycled row has both
			// of its texts overwritten.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(),
						R.layout.item_mic_sort, null);
			}
			ReturnCurrentMicListRespObj.MicListItem info = returnCurrentMicListRespObj.list[position];
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_account_sort);
			// Position 0 shows "1.".
			tv.setText((position + 1) + ".");
			tv = (TextView) convertView.findViewById(R.id.tv_account_text);
			tv.setText(info.singerDisplayName);
			return convertView;
		}

	}

}
