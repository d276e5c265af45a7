/*
 * Echoes the request's "key" with a run number taken from a static counter, under a cache flag
 * with an expire time of 1.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

import java.util.concurrent.atomic.AtomicInteger;

@EventConfig(delayOpen = true, cache = true, cacheExpireTime = 1, eventName = "Cache")
public class CacheCmd extends Command {
	/**
	 * Shared by all instances and rising once per performed call, so two responses with the same
	 * "run" value mean performed did not run again.
	 */
	private static final AtomicInteger runs = new AtomicInteger();

	public void performed() {
		response.set("run", runs.incrementAndGet());
		response.set("key", request.getString("key"));
	}

	public void validate() {
	}
}
