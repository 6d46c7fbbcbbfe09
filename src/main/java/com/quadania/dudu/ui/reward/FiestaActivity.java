package com.quadania.dudu.ui.reward;

import com.quadania.dudu.ui.UIHelper;
import com.quadania.dudu.ui.common.DuduCommonFragmentActivity;

/**
 * Hosts FiestaFragment (passed in the "param" extra, as AdViewAdapter does). It opens and closes
 * without the sliding transition.
 */
public class FiestaActivity extends DuduCommonFragmentActivity {

	@Override
	public void onBackPressed() {
		finish();
		UIHelper.doNoneAnim(activity);
	}
}
