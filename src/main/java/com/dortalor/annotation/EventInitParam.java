/*
 * Runtime class-level annotation that carries a list of init-parameter strings for a type, empty
 * by default.
 */
package com.dortalor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target ( ElementType.TYPE )
@Retention ( RetentionPolicy.RUNTIME )
public @interface EventInitParam
{
	String[] initParams() default {};
}
