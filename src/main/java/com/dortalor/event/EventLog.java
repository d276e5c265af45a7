/*
 * A mutable bean with one getter and one setter per field and no checks on any value. toString
 * joins every field into one "{name=value, ...}" line, in a fixed order that differs from the
 * declaration order.
 */
package com.dortalor.event;

import java.util.Date;

/**
 * The log of one event run, filled by the factory and stored by LoggerController.
 */
public class EventLog {
	/**
	 * Every field starts null, and error starts false, until a setter runs; toString then prints
	 * "null" for each one left unset.
	 */
	private Date beginDate = null;
	private Date endDate = null;
	private String description = null;
	private String clientIp = null;
	private String command = null;
	private String commandClass = null;
	private String remoteIp = null;
	private String createUser = null;
	private String roleId = null;
	private String request = null;
	private String response = null;
	private String errors = null;
	/**
	 * A separate flag from the errors text: setting one never changes the other, so a log can
	 * carry errors text while error is still false.
	 */
	private boolean error = false;
	private String module = null;

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommandClass() {
		return commandClass;
	}

	public void setCommandClass(String commandClass) {
		this.commandClass = commandClass;
	}

	public String getRemoteIp() {
		return remoteIp;
	}

	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getErrors() {
		return errors;
	}

	public void setErrors(String errors) {
		this.errors = errors;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * The order is command and module first, then times, addresses, user, payloads and errors, so
	 * the command line reads first in a log file.
	 */
	@Override
	public String toString() {
		// Dates appear in Date.toString form. For example, a log with only command "Login" set
		// gives "{command=Login, commandClass=null, module=null, ..., error=false, errors=null}".
		StringBuilder bfs = new StringBuilder("{");
		bfs.append("command=").append(command);
		bfs.append(", commandClass=").append(commandClass);
		bfs.append(", module=").append(module);
		bfs.append(", description=").append(description);
		bfs.append(", beginDate=").append(beginDate);
		bfs.append(", endDate=").append(endDate);
		bfs.append(", clientIp=").append(clientIp);
		bfs.append(", remoteIp=").append(remoteIp);
		bfs.append(", createUser=").append(createUser);
		bfs.append(", roleId=").append(roleId);
		bfs.append(", request=").append(request);
		bfs.append(", response=").append(response);
		bfs.append(", error=").append(error);
		bfs.append(", errors=").append(errors);
		bfs.append("}");
		return bfs.toString();
	}
}
