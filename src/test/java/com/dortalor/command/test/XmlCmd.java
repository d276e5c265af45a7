/*
 * Echoes the request's "key" back under "echo", with no annotation config of its own.
 */
package com.dortalor.command.test;

import com.dortalor.command.Command;

/**
 * Declared only in events/test-events.xml.
 */
public class XmlCmd extends Command {
	public void performed() {
		response.set("echo", request.getString("key"));
	}

	public void validate() {
	}
}
