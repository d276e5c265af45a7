/*
 * Puts the bundle text found for key "hello" into the response under "text", within module Demo.
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, module = "Demo", eventName = "Bundle")
public class BundleCmd extends Command {
	public void performed() {
		response.set("text", getBundle("hello"));
	}

	public void validate() {
	}
}
