/*
 * Owns one RemoteCallFactory, created at construction, that ControllerManager asks for per-address
 * pool factories. init and destory are passed straight to that factory.
 */
package com.dortalor.controller.impl;

import com.dortalor.call.remote.RemoteCallFactory;
import com.dortalor.controller.IController;

/**
 * 客户端的远程调用管理
 * 
 * The class name is ClientController
 * 
 */
public class ClientController implements IController {

	public static final String MID = "clientController";

	private RemoteCallFactory callFactory = null;

	public ClientController() {
		// Created in the constructor, so getCallFactory returns a factory even before init runs.
		callFactory = new RemoteCallFactory();
	}

	/**
	 * 获取远程调用的工厂
	 * 
	 * @return RemoteCallFactory
	 */
	public RemoteCallFactory getCallFactory() {
		return callFactory;
	}

	
	@Override
	public void init() {
		callFactory.init();
	}

	
	
	@Override
	public void destory() {
		callFactory.destory();
	}

	@Override
	public String getMID() {
		return MID;
	}

}
