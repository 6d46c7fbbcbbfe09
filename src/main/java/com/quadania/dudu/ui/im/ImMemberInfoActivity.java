/*
 * Hosts ImMemberInfoFragment from its layout and hands it the member and chat context read from
 * the launching intent's extras; the fragment then loads and shows that member's profile.
 */
package com.quadania.dudu.ui.im;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.quadania.dudu.R;
import com.quadania.dudu.base.DuduActivity;

public class ImMemberInfoActivity extends DuduActivity {
	
	long duDuId;
	int type;
	long flockId;
	String flockName;
	long discussId;
	String discussName;
	
	ImMemberInfoFragment imMemberInfoFragment;
	FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_member_info);
		
		// Without extras, the reads below run against an empty bundle, where missing longs and
		// ints read as 0 and strings read as null.
		Bundle bundle = new Bundle();
		if(getIntent() != null && getIntent().getExtras() != null) 
			bundle = getIntent().getExtras();
		
		// Each key must match what the caller put in the extras; the member id is read under
		// "DuDuId".
		duDuId = bundle.getLong("DuDuId");
		type = bundle.getInt("type");
		flockId = bundle.getLong("flockId");
		flockName = bundle.getString("flockName");
		discussId = bundle.getLong("discussId");
		discussName = bundle.getString("discussName");
		
		fragmentManager = getSupportFragmentManager();
		// Values are copied straight into the fragment declared in the layout, ahead of its
		// onResume. onResume reads duDuId to choose the button state and the profile to request.
		imMemberInfoFragment = (ImMemberInfoFragment) fragmentManager.findFragmentById(R.id.fm_member_info);
		imMemberInfoFragment.duDuId = duDuId;
		imMemberInfoFragment.type = type;
		imMemberInfoFragment.flockId = flockId;
		imMemberInfoFragment.flockName = flockName;
		imMemberInfoFragment.discussId = discussId;
		imMemberInfoFragment.discussName = discussName;
		
	}
}
