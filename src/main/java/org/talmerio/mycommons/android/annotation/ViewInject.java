package org.talmerio.mycommons.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field receives the view with this id when InjectHelper.init runs. The id is given either as
 * value or as id; value wins when both are set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value() default 0;

	int id() default 0;
}
