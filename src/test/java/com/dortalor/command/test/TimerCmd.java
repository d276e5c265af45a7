/*
 * Counts timer-driven runs and records the user id of the latest request, with a period value of
 * 100 milliseconds and a delay value of 50.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.annotation.EventTimer;
import com.dortalor.command.Command;
import com.dortalor.event.date.Period;

import java.util.concurrent.atomic.AtomicInteger;

@EventConfig(delayOpen = true)
@EventTimer(period = Period.MILLISECOND, periodValue = 100, delayValue = 50)
public class TimerCmd extends Command {
	public static final AtomicInteger runs = new AtomicInteger();
	/**
	 * Volatile, so a test thread reads the value written by the timer's thread; it stays null
	 * until the first run.
	 */
	public static volatile String user = null;

	public void performed() {
		user = request.getUserId();
		runs.incrementAndGet();
	}

	public void validate() {
	}
}
