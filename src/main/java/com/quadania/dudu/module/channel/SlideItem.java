package com.quadania.dudu.module.channel;

import com.quadania.dudu.widget.SlideView;

/**
 * List item of a ListViewCompat: the adapter's data object for one row, holding the row's
 * SlideView so that the list can hand touch events to the row under the finger.
 */
public class SlideItem {

	public SlideView slideView;

}
