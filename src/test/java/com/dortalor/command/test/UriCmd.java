/*
 * Echoes "id" and "name" back; its request mapping takes both from path segments, as in
 * /user/7/ann.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, requestMapping = "/user/${id}/${name}")
public class UriCmd extends Command {
	public void performed() {
		response.set("id", request.getString("id"));
		response.set("name", request.getString("name"));
	}

	public void validate() {
	}
}
