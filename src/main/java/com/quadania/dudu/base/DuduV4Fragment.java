/*
 * Abstract base fragment: onCreateView inflates getLayoutId() into contentView and sets activity
 * and context, then calls init, so subclasses can use those fields inside init. The other
 * lifecycle callbacks only log their names. duduArgs is a separate bundle that callers pass
 * through the setter, independent of the Fragment's own arguments.
 */
package com.quadania.dudu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.talmerio.mycommons.android.log.McLog;

public abstract class DuduV4Fragment extends Fragment implements IV4Fragment {

	protected abstract int getLayoutId();

	protected abstract void init(Bundle savedInstanceState);

	protected Bundle duduArgs;

	protected Context context;
	protected Activity activity;

	protected View contentView;

	@Override
	public void onChange() {
		McLog.md(this, "onChange");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		McLog.md(this, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		McLog.md(this, "onCreateView");
		activity = getActivity();
		context = activity;
		// The view is inflated with no parent, so layout parameters on the layout's root element
		// are not applied against the container.
		contentView = View.inflate(context, getLayoutId(), null);
		init(savedInstanceState);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		McLog.md(this, "onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		McLog.md(this, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		McLog.md(this, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		McLog.md(this, "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		McLog.md(this, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		McLog.md(this, "onDestroy");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		McLog.md(this, "onHiddenChanged");
		McLog.d("hidden = " + hidden);
	}

	public Bundle getDuduArgs() {
		return duduArgs;
	}

	public void setDuduArgs(Bundle duduArgs) {
		this.duduArgs = duduArgs;
	}

	@Override
	public boolean onBackPress() {
		return false;
	}

}
