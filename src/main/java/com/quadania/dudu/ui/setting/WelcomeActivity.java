/*
 * Builds the welcome pages with WelComeRecesours, shows the action button on the last page, and
 * puts the pages in a ViewPager animated by WelcomePageTransformer. Leaving through that page sets
 * RESULT_OK, finishes and plays the back animation.
 */
package com.quadania.dudu.ui.setting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;
import com.quadania.dudu.ui.UIHelper;

import java.util.List;

import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.annotation.helper.InjectHelper;

/**
 * The welcome pages again, opened from the settings ("欢迎页"). The button on the last page, or a
 * tap on that page, goes back to the settings.
 */
public class WelcomeActivity extends DuduActivity {

	@ViewInject(R.id.vp_welcome)
	ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		// Fills the @ViewInject fields from the layout just set, so it must come after
		// setContentView and before vp is used.
		InjectHelper.init(this, this);

		List<View> pageContainer = WelComeRecesours.makeWelcomeViews(context);
		// The last page is the only one that can end the activity.
		View last = pageContainer.get(pageContainer.size() - 1);
		Button btnEnter = (Button) last.findViewById(R.id.btn_page_view_action);
		btnEnter.setVisibility(View.VISIBLE);
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
				UIHelper.doBackAnim(activity);
			}
		};
		btnEnter.setOnClickListener(clickListener);
		// The same listener on the page itself means a tap anywhere on the last page leaves too.
		last.setOnClickListener(clickListener);

		vp.setAdapter(new WelcomePageAdapter(pageContainer));
		vp.setPageTransformer(true, new WelcomePageTransformer());
	}
}
