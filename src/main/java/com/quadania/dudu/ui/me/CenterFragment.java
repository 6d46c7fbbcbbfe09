/*
 * Shows a screen titled by a fixed string whose only behaviour is a visible back button in the
 * title bar. Tapping it sends the host activity, through IMain, a Message with what set to 101.
 * init must run before any click, since the listener reads titleModule only when the click
 * happens.
 */
package com.quadania.dudu.ui.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduV4Fragment;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McViewUtil;

public class CenterFragment extends DuduV4Fragment {
	TitleModule titleModule ;
	View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Only the title's back button is handled; clicks from any other view reach this
			// listener and do nothing.
			if(v == titleModule.btnBack){
				// The host activity must implement IMain, otherwise this cast throws
				// ClassCastException.
				IMain im = (IMain)activity ;
				Message msg = new Message() ;
				msg.what = 101 ;
				im.sendMessage(msg);
			} 
		}
	} ;
	@Override
	protected int getLayoutId() {
		return R.layout.fm_attention ;
	}
	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView); 
        titleModule = new TitleModule(activity, contentView,"活动中心") ;
        McViewUtil.show(titleModule.btnBack);
        titleModule.setBackDrawable(R.drawable.ic_left_category_bg);
        titleModule.setBackClickListener(clickListener);
	}
 
}
