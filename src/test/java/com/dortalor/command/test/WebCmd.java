package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, eventName = "Web")
public class WebCmd extends Command {
	public void performed() {
		response.set("user", request.getUserId());
		response.set("ip", request.getUserIp());
		response.set("q", request.getString("q"));
	}

	public void validate() {
		if (request.getString("q").isEmpty()) {
			response.addError("q", "q is required");
		}
	}
}
