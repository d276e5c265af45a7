/*
 * Looks up a previously stored command by the request's processId in the process controller and
 * copies that command's response values and its process into this response. validate must run
 * first, since performed reads the processId it stores. A missing id, an unknown process or an
 * ExecutionException each add an error to the response instead of throwing.
 */
package com.dortalor.command.impl;

import com.dortalor.annotation.EventConfig;
import com.dortalor.command.Command;
import com.dortalor.controller.ControllerManager;
import com.dortalor.exception.AppException;
import com.dortalor.exception.ValidateException;
import com.dortalor.util.StringUtil;

import java.util.concurrent.ExecutionException;

@EventConfig(eventName = "FindProcessInfoCmd"//
		, delayOpen = true//
		, transaction = false//
)
public class FindProcessInfoCmd extends Command {
	private String processId = null;

	public void performed() throws AppException {
		try {
			Command cmd = ControllerManager.getProcessController().getProcess(processId);
			if (cmd != null) {
				response.setValues(cmd.getResponse().getValues());
				// "_process" is set after the copied values, so it wins over any copied value
				// under the same key.
				response.set("_process", cmd.getProcess());
			} else {
				response.addError("Not Find Process ,The Id Is " + processId);
			}
		} catch (ExecutionException e) {
			response.addError("ExecutionException:" + e.getMessage());
		}
	}

	public void validate() throws ValidateException {
		processId = request.getString("processId");
		if (StringUtil.isEmpty(processId)) {
			response.addError("ProcessId is Null!");
		}
	}
}
