/*
 * Counts runs of a 50-millisecond timer with no delay whose period expression limits it to month
 * 13.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.annotation.EventTimer;
import com.dortalor.command.Command;
import com.dortalor.event.date.Period;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Its zone, month 13, never comes.
 */
@EventConfig(delayOpen = true)
@EventTimer(period = Period.MILLISECOND, periodValue = 50, delayValue = 0, periodExpression = "M[13]")
public class ZoneTimerCmd extends Command {
	/**
	 * Any value above 0 would show that performed was reached even though the period expression
	 * excludes it.
	 */
	public static final AtomicInteger runs = new AtomicInteger();

	public void performed() {
		runs.incrementAndGet();
	}

	public void validate() {
	}
}
