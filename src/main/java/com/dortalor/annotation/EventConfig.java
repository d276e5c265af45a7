/*
 * Runtime class-level annotation that declares an event's settings: transaction use, allowed roles
 * and groups with their match scope, logging mode, thread safety, remote access, result caching,
 * module and JSON mapping names. Every member has a default, so a bare @EventConfig is valid.
 */
package com.dortalor.annotation;

import com.dortalor.event.log.LogMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps these values readable through getAnnotation while the program runs, and
 * the TYPE target limits the annotation to classes and interfaces.
 */
@Target ( ElementType.TYPE )
@Retention ( RetentionPolicy.RUNTIME )
public @interface EventConfig
{
	/**
	 * 事件是否在事务中执行
	 */
	boolean transaction() default false;

	/**
	 * 可支持的角色
	 */
	String[] roles() default {};

	/**
	 * 可支持的角色组
	 */
	String[] groups() default {};

	/**
	 * 角色和组的匹配方式
	 */
	String scope() default "other";

	/**
	 * 事件名称
	 */
	String eventName() default "";

	/**
	 * hibernate session 缓存个数,0不做缓存
	 */
	int sessionIndex() default 0;

	/**
	 * 是否延迟开启Session缓存
	 */
	boolean delayOpen() default false;

	/**
	 * 事件的日志记录
	 */
	LogMode logMode() default LogMode.NONE;

	/**
	 * 是否线程安全
	 */
	boolean threadSafe() default false;

	/**
	 * 是否支持远程调用
	 */
	boolean allowRemoteCall() default false;

	/**
	 * 描述
	 */
	String description() default "";

	/**
	 * 是否缓存结果
	 */
	boolean cache() default false;

	/**
	 * 缓存过期时间
	 */
	int cacheExpireTime() default -1;

	boolean tokenVaild() default false;

	/**
	 * 所属模块
	 */
	String module() default "";

	/*
	 * JSON 请求 mapping 参数
	 */
	String requestMapping() default "";

	/**
	 * JSON 响应 mapping
	 */
	String responseMapping() default "";

}
