/*
 * Returns a fixed "out" value of "done" under logging mode ALL, module Shop and the token flag, so
 * its log records can be inspected.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;
import com.dortalor.event.log.LogMode;

@EventConfig(delayOpen = true, logMode = LogMode.ALL, eventName = "AllLog", module = "Shop", tokenVaild = true)
public class AllLogCmd extends Command {
	public void performed() {
		response.set("out", "done");
	}

	public void validate() {
	}
}
