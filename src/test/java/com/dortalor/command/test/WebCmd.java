/*
 * Echoes the user id, client IP and "q" in session scope and sets cookie seen=1. A validate step
 * first rejects a request that has no "q" text.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

import javax.servlet.http.Cookie;

@EventConfig(delayOpen = true, eventName = "Web", scope = "session", responseMapping = "/done")
public class WebCmd extends Command {
	public void performed() {
		response.set("user", request.getUserId());
		response.set("ip", request.getUserIp());
		response.set("q", request.getString("q"));
		response.addCookie(new Cookie("seen", "1"));
	}

	public void validate() {
		// An empty "q" adds a field error on "q" instead of throwing.
		if (request.getString("q").isEmpty()) {
			response.addError("q", "q is required");
		}
	}
}
