/*
 * Packs the pairs a=1 and b=2, unpacks them again and returns the string form of the result under
 * "params".
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;

@EventConfig(delayOpen = true, eventName = "Pack")
public class PackCmd extends Command {
	public void performed() {
		response.set("params", unPackParams(packParams("a", "1", "b", "2")).toString());
	}

	public void validate() {
	}
}
