/*
 * Holds the face ImageView, which a @ViewInject pass fills from R.id.iv_face.
 */
package com.quadania.dudu.ui.login;

import android.widget.ImageView;

import com.quadania.dudu.R;

import org.talmerio.mycommons.android.annotation.ViewInject;

class ViewHolder {

	@ViewInject(id = R.id.iv_face)
	public ImageView face;
	
	
}
