/*
 * Runtime class-level annotation that describes a repeating timer: a Period unit with a numeric
 * value or an expression, plus a first-run delay given as a number or an expression. Unset values
 * default to -1, empty or UNKNOW.
 */
package com.dortalor.annotation;

import com.dortalor.event.date.Period;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target ( ElementType.TYPE )
@Retention ( RetentionPolicy.RUNTIME )
public @interface EventTimer
{
	/**
	 * 循环周期(单位)
	 */
	Period period() default Period.UNKNOW;

	/**
	 * 循环周期
	 */
	long periodValue() default -1;

	/**
	 * 循环周期表达式
	 */
	String periodExpression() default "";

	/**
	 * 第一次延迟开启时间
	 */
	long delayValue() default -1;

	/**
	 * 第一次延迟开启时间表达式
	 */
	String delayExpression() default "";
}
