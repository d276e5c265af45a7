/*
 * Holds one RemoteCallServer created at construction and forwards init and destory to it.
 * ControllerManager registers it only when configuration enables remote calls.
 */
package com.dortalor.controller.impl;

import com.dortalor.call.execute.server.RemoteCallServer;
import com.dortalor.controller.IController;

/**
 * 远程调用服务器远程通讯管理
 * 
 * The class name is RemoteController
 * 
 */
public class RemoteController implements IController {

	public static final String MID = "remoteController";

	private RemoteCallServer callServer = null;

	public RemoteController() {
		this.callServer = new RemoteCallServer();
	}

	@Override
	public void init() {
		this.callServer.init();
	}

	@Override
	public void destory() {
		this.callServer.destory();
	}

	@Override
	public String getMID() {
		return MID;
	}

}
