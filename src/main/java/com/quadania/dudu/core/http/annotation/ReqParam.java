/*
 * Runtime annotation for fields that become request data, giving the parameter name, whether it is
 * sent as a parameter, whether it is required, and its SecurityType.
 */
package com.quadania.dudu.core.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReqParam {
    public String value() default "";

    public boolean asParam() default true;

    public boolean required() default false;

    public SecurityType security() default SecurityType.None;
}
