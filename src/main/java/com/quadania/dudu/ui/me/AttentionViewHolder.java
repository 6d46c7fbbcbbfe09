/*
 * Holds the icon, name and channel views of one attention row, found once when the row is created,
 * so LvAdapter.getView can rebind them without searching again.
 */
package com.quadania.dudu.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;

class AttentionViewHolder {
	public ImageView icon;
	public TextView tvName;
	public TextView tvId;

	AttentionViewHolder(View view) {
		this.icon = (ImageView) view.findViewById(R.id.item_attention_iv);
		this.tvName = (TextView) view.findViewById(R.id.item_attention_nick);
		this.tvId = (TextView) view.findViewById(R.id.item_attention_channel);
	}
}
