/*
 * Always fails: performed throws AppException "boom" before it writes any response, under logging
 * mode ERROR, so the failure side of logging can be observed.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;
import com.dortalor.event.log.LogMode;
import com.dortalor.exception.AppException;

@EventConfig(delayOpen = true, logMode = LogMode.ERROR, eventName = "FailLog")
public class FailLogCmd extends Command {
	public void performed() {
		throw new AppException("boom");
	}

	public void validate() {
	}
}
