package org.talmerio.mycommons.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Placed on a method (int msg, Object data) of an object registered with MsgHelper: the method
 * receives the listed messages.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMsg {
	/** message ids received */
	int[] msg();

	/** true: called on the main thread */
	boolean ui() default false;

	/** true: on registration, the last message already sent for each id is delivered at once */
	boolean useLastMsg() default false;
}
