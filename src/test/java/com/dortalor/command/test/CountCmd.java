/*
 * Only counts its runs: the public static counter rises once per performed call and lives across
 * instances, so callers read it directly.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

import java.util.concurrent.atomic.AtomicInteger;

@EventConfig(delayOpen = true, eventName = "Count")
public class CountCmd extends Command {
	public static final AtomicInteger runs = new AtomicInteger();

	public void performed() {
		runs.incrementAndGet();
	}

	public void validate() {
	}
}
