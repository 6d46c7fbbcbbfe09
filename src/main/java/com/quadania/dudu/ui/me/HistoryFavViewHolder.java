/*
 * Holds the icon and three text views of one history or favorite row, so an adapter looks them up
 * once per inflated row.
 */
package com.quadania.dudu.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.dudu.R;

public class HistoryFavViewHolder{
	public TextView tvId ;
	public ImageView icon ;
	public TextView tvName ;
	public TextView tvSize ;
	/**
	 * findViewById searches the whole subtree, so the ids may sit inside a wrapping view.
	 */
	HistoryFavViewHolder(View view){
		icon = (ImageView) view.findViewById(R.id.tv_history_item_icon);
		tvName = (TextView) view.findViewById(R.id.tv_history_item_name);
		tvId = (TextView) view.findViewById(R.id.tv_history_item_id);
		tvSize = (TextView) view.findViewById(R.id.tv_history_item_size);
	}
}
