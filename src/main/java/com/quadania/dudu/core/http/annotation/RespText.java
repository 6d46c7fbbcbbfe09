/*
 * Runtime annotation for fields that hold response text, giving the SecurityType that describes
 * how that text is protected, with None as the default.
 */
package com.quadania.dudu.core.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RespText {

    public SecurityType security() default SecurityType.None;
}
