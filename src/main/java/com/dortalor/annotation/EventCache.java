/*
 * Runtime-visible class-level annotation that holds cache settings: an on/off flag plus expire,
 * idle and periodic-clear values, each of which defaults to -1.
 */
package com.dortalor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target ( ElementType.TYPE )
@Retention ( RetentionPolicy.RUNTIME )
public @interface EventCache
{
	boolean cache() default false;

	long cacheExpireTime() default -1; // 缓存时间

	long cacheIdleTime() default -1; // 空闲时间

	int cacheExpirePeriod() default -1;// 时钟定时清除缓存
}
