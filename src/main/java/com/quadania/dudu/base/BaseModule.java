/*
 * Base for UI helpers that wrap a view: it keeps the view and its context from construction, and
 * init is an empty hook for subclasses.
 */
package com.quadania.dudu.base;

import android.content.Context;
import android.view.View;

public class BaseModule {
	protected View view;
	protected Context context;

	public BaseModule(View view) {
		this.view = view;
		context = view.getContext();
	}

	public void init() {

	}

	public Context getContext() {
		return context;
	}

	public View getView() {
		return view;
	}

}
