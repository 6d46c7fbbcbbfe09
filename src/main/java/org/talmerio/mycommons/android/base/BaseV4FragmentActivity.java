package org.talmerio.mycommons.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the library; subclasses use context (this activity) from onCreate on.
 */
public class BaseV4FragmentActivity extends FragmentActivity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

}
