/*
 * Returns a fixed "secret" value; its config declares role clerk and turns the cache flag on.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, cache = true, roles = { "clerk" }, eventName = "Clerk")
public class ClerkCmd extends Command {
	public void performed() {
		response.set("secret", "s");
	}

	public void validate() {
	}
}
