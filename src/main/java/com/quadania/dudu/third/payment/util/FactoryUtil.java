package com.quadania.dudu.third.payment.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.talmerio.mycommons.android.log.McLog;

/**
 * Shared state of one payment flow: the order parameters posted to the order server (put) and the
 * basic info of the paying role (putBasicInfo), plus the payment screens to close when the flow
 * ends (exit).
 */
public class FactoryUtil {

	/**
	 * Created eagerly, so getInstance never returns null and every caller shares this one object.
	 */
	static FactoryUtil instance = new FactoryUtil();

	Map<String, String> params = new HashMap<String, String>();
	Map<String, String> basicInfo = new HashMap<String, String>();
	List<Activity> activities = new LinkedList<Activity>();

	public static FactoryUtil getInstance() {
		return instance;
	}

	private FactoryUtil() {
	}

	public synchronized void put(String key, String value) {
		params.put(key, value);
	}

	public synchronized String get(String key) {
		return params.get(key);
	}

	public synchronized void putBasicInfo(String key, String value) {
		basicInfo.put(key, value);
	}

	/**
	 * All the parameters of the order request: the basic info first, then the order parameters
	 * (an order parameter wins over basic info of the same name). A new map each call.
	 */
	public synchronized Map<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>(basicInfo);
		map.putAll(params);
		return map;
	}

	public synchronized void addActivity(Activity activity) {
		// An activity added twice is kept once, so exit finishes it only once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Ends the payment flow: finishes every payment screen added so far.
	 */
	public synchronized void exit() {
		McLog.m(this, "exit");
		for (Activity activity : activities) {
			// A screen already finishing is skipped rather than finished again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Only the screen list is reset here; the order parameters and basic info stay until they
		// are overwritten.
		activities.clear();
	}

}
