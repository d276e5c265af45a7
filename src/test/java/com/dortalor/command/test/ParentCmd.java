/*
 * Runs two nested commands inside its own performed: first TestCmd through CallHelper with this
 * command as caller, then UriCmd with "id" set to "7".
 */
package com.dortalor.command.test;

import com.dortalor.annotation.EventConfig;
import com.dortalor.call.CallHelper;
import com.dortalor.command.Command;
import com.dortalor.command.impl.TestCmd;

@EventConfig(delayOpen = true, eventName = "Parent")
public class ParentCmd extends Command {
	public void performed() {
		new CallHelper().doCall(TestCmd.class, this);
		execute(UriCmd.class, new Object[] { "id", "7" });
	}

	public void validate() {
	}
}
