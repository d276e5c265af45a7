/*
 * Echoes the request's "key" parameter back in the response under "test"; validate captures it and
 * performed writes it.
 */
package com.dortalor.command.impl;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;
import com.dortalor.exception.AppException;
import com.dortalor.exception.ValidateException;

@EventConfig(//
		delayOpen = true //
		, requestMapping = "/testCmd"//
)
public class TestCmd extends Command {
	private String key = null;
	
	public void performed() throws AppException {
		response.set("test", key);
	}

	public void validate() throws ValidateException {
		key = request.getString("key");
	}

}
