/*
 * Reads flockId and flockName from the launching intent's extras and copies them into the
 * ImFlockMemberListFragment found in this activity's layout.
 */
package com.quadania.dudu.ui.im;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;

public class ImFlockMemberListActivity extends DuduActivity {
	long flockId;
	String flockName;
	FragmentManager fragmentManager;
	ImFlockMemberListFragment imFlockFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_flock_member_list);
		// Falls back to an empty bundle, so missing extras give flockId 0 and flockName null
		// instead of failing on a null bundle.
		Bundle bundle = new Bundle();
		if (getIntent() != null && getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
		}
		flockId = bundle.getLong("flockId");
		flockName = bundle.getString("flockName");
		fragmentManager = getSupportFragmentManager();
		imFlockFragment = (ImFlockMemberListFragment) fragmentManager.findFragmentById(R.id.fm_flock_member);
		imFlockFragment.flockId = flockId;
		imFlockFragment.flockName = flockName;
	}
}
