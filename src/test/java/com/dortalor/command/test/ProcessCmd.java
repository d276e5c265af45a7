/*
 * Reports a fixed progress of one half while it sleeps for one second, so a caller has time to
 * poll progress during the run.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, eventName = "Process")
public class ProcessCmd extends Command {
	public void performed() {
		response.set("step", "half");
		try {
			// An interrupt ends the wait early without an error.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}

	public void validate() {
	}

	public boolean isProcessCmd() {
		return true;
	}

	public float getProcess() {
		return 0.5f;
	}
}
