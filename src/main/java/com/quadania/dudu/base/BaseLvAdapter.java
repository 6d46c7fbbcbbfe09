package com.quadania.dudu.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * List adapter base: subclasses give getCount and getView, and override onItemClick when the
 * adapter is also the list's click listener.
 */
public abstract class BaseLvAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * No item object by default.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows its position when the list changes.
		return position;
	}

	/**
	 * Empty by default, so an adapter that is not a click listener need not override it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
