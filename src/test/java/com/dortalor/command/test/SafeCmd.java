/*
 * Detects concurrent runs under its threadSafe flag: each run holds a shared running count for 20
 * ms, and any overlap is recorded.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

import java.util.concurrent.atomic.AtomicInteger;

@EventConfig(delayOpen = true, threadSafe = true, tokenVaild = true)
public class SafeCmd extends Command {
	public static final AtomicInteger running = new AtomicInteger();
	public static final AtomicInteger overlaps = new AtomicInteger();

	public void performed() {
		// A count above 1 means another run entered before this one left; the 20 ms sleep widens
		// that window, and overlaps stays 0 while runs never overlap.
		if (running.incrementAndGet() > 1) {
			overlaps.incrementAndGet();
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
		}
		running.decrementAndGet();
	}

	public void validate() {
	}
}
