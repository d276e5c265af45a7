/*
 * Sets "done" to true and nothing else, so a response carrying it shows performed was reached
 * under the token flag.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, tokenVaild = true)
public class TokenCmd extends Command {
	public void performed() {
		response.set("done", Boolean.TRUE);
	}

	public void validate() {
	}
}
