/*
 * Reports a fixed library version and builds OnMsg annotation instances at runtime, so callers can
 * supply @OnMsg settings without declaring the annotation.
 */
package org.talmerio.mycommons.android;

import java.lang.annotation.Annotation;

import org.talmerio.mycommons.android.annotation.OnMsg;

public class McHelper {

	static final int version = 1;

	public static int getVersion() {
		return version;
	}

	/**
	 * The returned msg() hands back the same array reference that was passed in.
	 */
	public static OnMsg makeOnMsg(final int[] msg, final boolean ui, final boolean userLast) {
		return new OnMsg() {
			@Override
			public Class<? extends Annotation> annotationType() {
				return OnMsg.class;
			}

			@Override
			public boolean useLastMsg() {
				return userLast;
			}

			@Override
			public boolean ui() {
				return ui;
			}

			@Override
			public int[] msg() {
				return msg;
			}
		};
	}

}
