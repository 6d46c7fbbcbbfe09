package com.quadania.dudu.ui.im;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Keeps the IM screens (contact list, group list, member lists, chat) so that they can be closed
 * together when the user moves on to another chat or leaves the chat. Only these screens are
 * finished; the application-wide stack in AppContext closes the whole app instead.
 */
public class ImActivityManager {

	static ImActivityManager instance = new ImActivityManager();

	List<Activity> activities = new LinkedList<Activity>();

	public static ImActivityManager getInstance() {
		return instance;
	}

	private ImActivityManager() {
	}

	public synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Finishes every IM screen added so far and forgets them.
	 */
	public synchronized void exit() {
		McLog.m(this, "exit");
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

}
