/*
 * Fragment that shows layout fm_xxx with the title "我". Its back button is made visible with a
 * category icon, and tapping it sends a Message with what = 101 to the host activity.
 */
package com.quadania.dudu.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quadania.dudu.R;
import com.quadania.dudu.ui.IMain;
import com.quadania.dudu.ui.module.TitleModule;

import org.talmerio.mycommons.android.annotation.helper.InjectHelper;
import org.talmerio.mycommons.android.util.McViewUtil;

public class XxxFragment extends DuduV4Fragment {
	TitleModule titleModule;

	@Override
	protected int getLayoutId() {
		return R.layout.fm_xxx;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		InjectHelper.init(this, contentView);
		titleModule = new TitleModule(activity, contentView, "我");
		McViewUtil.show(titleModule.btnBack);
		titleModule.setBackDrawable(R.drawable.ic_left_category_bg);
		titleModule.setBackClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == titleModule.btnBack) {
				// The host activity must implement IMain; otherwise this cast throws
				// ClassCastException.
				IMain im = (IMain) activity;
				Message msg = new Message();
				msg.what = 101;
				im.sendMessage(msg);
			}
		}
	};

}
