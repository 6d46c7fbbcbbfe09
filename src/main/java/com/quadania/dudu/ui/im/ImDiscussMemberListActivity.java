/*
 * Reads discussId and discussName from the launching intent's extras and copies them into the
 * ImDiscussMemberListFragment declared in this activity's layout, which uses them for its member
 * request and its item-click extras.
 */
package com.quadania.dudu.ui.im;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;

public class ImDiscussMemberListActivity extends DuduActivity {
	long discussId;
	String discussName;
	FragmentManager fragmentManager;
	ImDiscussMemberListFragment imDiscussFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_discuss_member_list);
		Bundle bundle = new Bundle();
		// Falls back to an empty bundle, so missing extras give discussId 0 and discussName null
		// instead of failing on a null bundle.
		if (getIntent() != null && getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
		}
		discussId = bundle.getLong("discussId");
		discussName = bundle.getString("discussName");
		fragmentManager = getSupportFragmentManager();
		imDiscussFragment = (ImDiscussMemberListFragment) fragmentManager.findFragmentById(R.id.fm_discuss_member);
		imDiscussFragment.discussId = discussId;
		imDiscussFragment.discussName = discussName;
	}
}
