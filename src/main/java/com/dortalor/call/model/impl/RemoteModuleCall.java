/*
 * Sends an EventRequest to one remote server, or to every server of a group at once, and gathers
 * the reply. Both doBusiness variants branch on isRemoteGroup. A single target goes through
 * executeRemoteCall. A group has its request cloned per server, each clone runs as a RemoteCall
 * task on a short-lived executor, and the results are merged into one response. executeRemoteCall
 * either connects a fresh client or borrows a pooled one, depending on isRemoteKeepAlive.
 */
package com.dortalor.call.model.impl;

import com.dortalor.call.execute.client.RemoteCallClient;
import com.dortalor.call.model.IModelCall;
import com.dortalor.call.remote.RemoteCallPoolFactory;
import com.dortalor.call.remote.RemoteComputer;
import com.dortalor.controller.ControllerManager;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;
import com.dortalor.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Title: model线程调用实现
 * Description:
 */
public class RemoteModuleCall implements IModelCall {
	private static final Logger logger = Logger.getLogger(RemoteModuleCall.class);

	/**
	 * 远程调用，服务器组时并发调用
	 * @param request 请求
	 * @return EventResponse
	 * @throws AppException
	 * @throws SystemException
	 */
	public EventResponse doBusiness(EventRequest request) throws AppException, SystemException {
		if (request == null) { throw new IllegalArgumentException("Request Is Null!"); }
		long time = 0;
		EventResponse response = null;
		if (logger.isDebug()) {
			time = System.currentTimeMillis();
		}
		if (request.isRemoteGroup()) {
			response = executeRemoteGroupCall(request);
		} else {
			response = executeRemoteCall(request);
		}
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("The ").append(request.getEventName())
					.append(" [")
					.append(request.getRemoteIp())
					.append(":")
					.append(request.getRemotePort())
					.append("]  execute time is [")
					.append((System.currentTimeMillis() - time))
					.append("] ms!")
					.toString());
		}
		return response;
	}

	/**
	 * 远程调用,将服务器执行结果写入传入的响应
	 * @param request
	 * @param response
	 * @throws AppException
	 * @throws SystemException
	 */
	public void doBusiness(EventRequest request, EventResponse response) throws AppException, SystemException {
		if (request == null || response == null) { throw new IllegalArgumentException("Request Or Response Is Null!"); }
		long time = 0;
		EventResponse remoteResponse = null;
		if (logger.isDebug()) {
			time = System.currentTimeMillis();
		}
		if (request.isRemoteGroup()) {
			remoteResponse = executeRemoteGroupCall(request);
		} else {
			remoteResponse = executeRemoteCall(request);
		}
		// For a single target, a null result means the client was not connected or none could be
		// borrowed; the caller's response then carries an error instead of copied values.
		if (remoteResponse != null) {
			response.setValues(remoteResponse.getValues());
		} else {
			response.addError("remote computer not response!");
		}
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("The ").append(request.getEventName())
					.append(" [")
					.append(request.getRemoteIp())
					.append(":")
					.append(request.getRemotePort())
					.append("]  execute time is [")
					.append((System.currentTimeMillis() - time))
					.append("] ms!")
					.toString());
		}
	}

	/**
	 * 并发调用多个远程服务，获取执行结果并返回
	 * @param request
	 * @return EventResponse
	 * @throws AppException
	 * @throws SystemException
	 */
	private EventResponse executeRemoteGroupCall(EventRequest request) throws AppException, SystemException {
		List<? extends RemoteComputer> lst = request.getRemoteGroup();
		boolean isSingle = request.isThreadSafe();
		// When the request reports itself thread safe, the clones run one after another on a
		// single thread. Otherwise each server gets its own thread, so with three servers all
		// three calls run at once.
		ExecutorService service = isSingle ? Executors.newSingleThreadExecutor() : Executors.newFixedThreadPool(lst.size());
		List<Future<EventResponse>> results = new ArrayList<Future<EventResponse>>(lst.size());
		EventResponse response = EventFactory.createResponse(request);
		for (RemoteComputer remote : lst) {
			// Each clone carries its target's ip and port, so the task's executeRemoteCall reaches
			// that server rather than the request's own endpoint.
			results.add(service.submit(new RemoteCall(
					EventFactory.cloneRequest(request, remote.getRemoteIp(), remote.getRemotePort()))));
		}
		// Futures were added in the same order as the computers, so advancing both iterators
		// together pairs each result with its server.
		Iterator<Future<EventResponse>> iReults = results.iterator();
		Iterator<? extends RemoteComputer> iComputers = lst.iterator();
		StringBuilder errors = new StringBuilder();
		try {
			Future<EventResponse> fu;
			RemoteComputer cp;
			EventResponse rp;
			while(iReults.hasNext() && iComputers.hasNext()){
				fu = iReults.next();
				cp = iComputers.next();
				rp = null;
				try {
					// get blocks with no timeout until that server's task ends; a failure inside
					// the task surfaces here as an exception and is recorded against that server
					// without stopping the others.
					rp = fu.get();
					if (rp != null && rp.hasError()) {
						saveErrors(cp, rp.getErrors(), errors);
					}else if(rp == null){
						saveErrors(cp, "remote computer not response!", errors);
					}
				} catch (Exception e) {
					saveErrors(cp, e.getMessage(), errors);
					logger.error(new StringBuilder("RemoteModuleCall doBusiness error:").append(e.getMessage()).toString(), e);
				}finally{
					// Placed in finally so every server gets an entry in the merged response, and
					// that entry is null when the server failed or gave no answer.
					response.set(cp, rp);
				}
			}
			if (errors.length() > 0) {
				response.addError(errors.toString());
			}
		} finally {
			// Ends this call's private executor so its threads do not outlive the method.
			service.shutdown();
		}
		return response;
	}

	/**
	 * Appends one entry as ip:port[error], separated from earlier entries by a comma, e.g.
	 * host1:9000[timeout],host2:9000[remote computer not response!].
	 */
	private void saveErrors(RemoteComputer cp, String error, StringBuilder errors) {
		if (errors.length() != 0) {
			errors.append(",");
		}
		errors.append(cp.getRemoteIp());
		errors.append(":");
		errors.append(cp.getRemotePort());
		errors.append("[");
		errors.append(error);
		errors.append("]");
	}

	/**
	 * 执行远程调用取得执行结果
	 * @param request
	 * @return EventResponse
	 * @throws AppException
	 */
	private EventResponse executeRemoteCall(EventRequest request) throws AppException {
		EventResponse response = null;
		RemoteCallClient client = null;
		// Without keep-alive, a new client is connected and closed in finally even if execute
		// fails; with keep-alive, a client is borrowed from the endpoint's pool and returned in
		// finally for reuse.
		if (!request.isRemoteKeepAlive()) {
			client = new RemoteCallClient(request.getRemoteIp(), request.getRemotePort());
			try {
				client.connect();
				if (client.isConnected()) {
					response = client.execute(request);
				}
			}finally {
				client.close();
			}
		} else {
			RemoteCallPoolFactory poolFactory = ControllerManager.getInstance()
						.getRemotePoolFactory(request.getRemoteIp(), request.getRemotePort());
			try {
				client = (RemoteCallClient) poolFactory.borrow();
				// borrow yields null when the pool cannot supply a client, so both checks guard
				// execute.
				if (client != null && client.isConnected() ) {
					response = client.execute(request);
				}
			}finally{
				poolFactory.close(client);
			}
		}
		return response;
	}

	/**
	 * 远程调用线程
	 */
	class RemoteCall implements Callable<EventResponse> {
		private EventRequest request;

		public RemoteCall(EventRequest request) {
			this.request = request;
		}

		/**
		 * Runs on an executor thread and calls the enclosing instance's executeRemoteCall, which
		 * needs the enclosing RemoteModuleCall.
		 */
		public EventResponse call() throws Exception {
			return executeRemoteCall(request);
		}
	}
}
