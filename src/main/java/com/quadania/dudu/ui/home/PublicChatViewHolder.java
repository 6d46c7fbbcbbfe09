package com.quadania.dudu.ui.home;

import android.widget.TextView;

import com.commonlib.widget.gifwidget.GifImageView;
import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;

/**
 * public_chat 公屏某一项的viewholder
 */
public class PublicChatViewHolder {
	/**
	 * Holds one public chat row's views, a GIF image view and two text views, each found by its id
	 * through ViewInject.
	 */
	@ViewInject(id=R.id.giv) public GifImageView giv;
	@ViewInject(id=R.id.text) public TextView text;
	@ViewInject(id=R.id.text2) public TextView text2;
}
