package org.talmerio.mycommons.android.annotation.helper;

import android.view.View;

import java.lang.reflect.Field;

import org.talmerio.mycommons.android.annotation.OnClick;
import org.talmerio.mycommons.android.annotation.ViewInject;
import org.talmerio.mycommons.android.log.McLog;

/**
 * Does the work of InjectHelper.init: binds the target's @ViewInject and @OnClick fields, those of
 * its own class and of its app superclasses, against the views under root.
 */
class Helper {

	Object target;
	View root;

	Helper(Object target, View root) {
		this.target = target;
		this.root = root;
	}

	void init() {
		Class<?> c = target.getClass();
		// Framework and JDK classes hold no annotated fields, so the walk stops there.
		while (c != null && !isSystemClass(c)) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					injectView(field, viewInject);
				}
				OnClick onClick = field.getAnnotation(OnClick.class);
				if (onClick != null) {
					injectClick(field, onClick);
				}
			}
			c = c.getSuperclass();
		}
	}

	static boolean isSystemClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	/**
	 * A view that is not under root leaves the field as it was (null on a fresh object).
	 */
	void injectView(Field field, ViewInject viewInject) {
		int id = viewInject.value() != 0 ? viewInject.value() : viewInject.id();
		View view = root.findViewById(id);
		if (view == null) {
			return;
		}
		try {
			field.setAccessible(true);
			field.set(target, view);
		} catch (Exception e) {
			McLog.e("ViewInject " + target.getClass().getName() + "." + field.getName() + " <- " + view, e);
		}
	}

	/**
	 * Sets the field's listener (its value now) on each listed view that is under root.
	 */
	void injectClick(Field field, OnClick onClick) {
		View.OnClickListener listener;
		try {
			field.setAccessible(true);
			listener = (View.OnClickListener) field.get(target);
		} catch (Exception e) {
			McLog.e("OnClick " + target.getClass().getName() + "." + field.getName(), e);
			return;
		}
		for (int id : onClick.value()) {
			View view = root.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

}
