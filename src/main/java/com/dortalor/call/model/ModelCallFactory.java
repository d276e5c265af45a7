/*
 * Lazily builds one process-wide factory that hands out either the local or the remote IModelCall
 * and holds the EventRequest and EventResponse implementation classes. The constructor creates
 * both call objects once and resolves the two classes from system configuration, so the first
 * getInstance call triggers config reads and class loading. Later callers all get the same shared
 * call objects, and the setters can replace the stored classes.
 */
package com.dortalor.call.model;

import com.dortalor.call.model.impl.LocalModuleCall;
import com.dortalor.call.model.impl.RemoteModuleCall;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.StringUtil;

public class ModelCallFactory {
	/**
	 * Declared volatile so the unsynchronized null check in getInstance sees a fully constructed
	 * factory once initInstance has published it.
	 */
	private static volatile ModelCallFactory factory = null;

	private Class<? extends EventRequest> eventRequestClass = null;
	private Class<? extends EventResponse> eventResponseClass = null;

	private IModelCall localCall = null;
	private IModelCall remoteCall = null;

	private ModelCallFactory() {
		localCall = new LocalModuleCall();
		remoteCall = new RemoteModuleCall();
		// The second argument is the fallback class name paired with the configured value;
		// loadClass then resolves the chosen name against the expected supertype.
		String EVENT_REQUEST_CLASS = StringUtil
				.dealNull(SystemConfigHelper.getInstance().getStrEventRequestClass(),
						"com.dortalor.event.impl.web.EventRequestWebImpl");
		String EVENT_RESPONSE_CLASS = StringUtil
				.dealNull(SystemConfigHelper.getInstance().getStrEventResponseClass(),
						"com.dortalor.event.impl.web.EventResponseWebImpl");
		eventRequestClass = ClassLoaderUtil
				.loadClass(EVENT_REQUEST_CLASS, EventRequest.class);
		eventResponseClass = ClassLoaderUtil.loadClass(EVENT_RESPONSE_CLASS,
				EventResponse.class);
	}

	private static synchronized void initInstance() {
		if (factory == null) {
			factory = new ModelCallFactory();
		}
	}

	public static ModelCallFactory getInstance() {
		if (factory == null) {
			initInstance();
		}
		return factory;
	}

	/**
	 * create Module Call
	 * 
	 * @param isRemote
	 * @return IModelCall
	 * @throws AppException
	 */
	public IModelCall createModuleCall(boolean isRemote) throws AppException {
		return isRemote ? remoteCall : localCall;
	}

	public Class<? extends EventRequest> getEventRequestClass() {
		return eventRequestClass;
	}

	public void setEventRequestClass(Class<? extends EventRequest> eventRequestClass) {
		this.eventRequestClass = eventRequestClass;
	}

	public Class<? extends EventResponse> getEventResponseClass() {
		return eventResponseClass;
	}

	public void setEventResponseClass(Class<? extends EventResponse> eventResponseClass) {
		this.eventResponseClass = eventResponseClass;
	}
}
