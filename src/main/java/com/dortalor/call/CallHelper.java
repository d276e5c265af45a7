/*
 * Static entry points that turn a command name or class, plus optional parameters, a servlet
 * request or a user profile, into an EventRequest through EventFactory and pass it to
 * doCall(EventRequest). That method asks ModelCallFactory for an IModelCall chosen by the
 * request's isRemoteCall flag and returns the result of its doBusiness. The two instance methods
 * instead build the request from an existing Command and write into that command's own response.
 * Nothing here catches exceptions, so AppException and SystemException reach the caller.
 */
package com.dortalor.call;

import com.dortalor.call.model.IModelCall;
import com.dortalor.call.model.ModelCallFactory;
import com.dortalor.command.Command;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CallHelper {
	/**
	 * Central dispatch: every other static overload except the request/response form ends here.
	 * The factory is asked again on each call, so the remote-or-local choice follows each
	 * request's own flag.
	 */
	public static EventResponse doCall(EventRequest request)
			throws AppException, SystemException {
		IModelCall modelCall = ModelCallFactory.getInstance()
				.createModuleCall(request.isRemoteCall());
		return modelCall.doBusiness(request);
	}

	/**
	 * Fills a response supplied by the caller instead of returning one; the instance methods use
	 * it so that results go to a command's existing response.
	 */
	public static void doCall(EventRequest request, EventResponse response)
			throws AppException, SystemException {
		IModelCall modelCall = ModelCallFactory.getInstance()
				.createModuleCall(request.isRemoteCall());
		modelCall.doBusiness(request, response);
	}

	/**
	 * Overloads without a user argument pass null for the user to EventFactory.
	 */
	public static EventResponse doCall(String eventCommandName, Object[] reqArray) throws AppException, SystemException {
		return doCall(EventFactory.createRequest(reqArray, eventCommandName, null));
	}
	
	public static EventResponse doCall(String eventCommandName, Object[] reqArray, IUserProfile user) throws AppException, SystemException {
		return doCall(EventFactory.createRequest(reqArray, eventCommandName, user));
	}
	
	/**
	 * Class-based overloads use the command class in place of the name; the argument order to
	 * createRequest varies, with data first, then the class, then the user.
	 */
	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass) throws AppException,
			SystemException {
		return doCall(EventFactory.createRequest(eventCommandClass));
	}

	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass, IUserProfile user)
			throws AppException, SystemException {
		return doCall(EventFactory.createRequest(eventCommandClass, user));
	}

	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass, Map<?, ?> reqMap)
			throws AppException, SystemException {
		return doCall(EventFactory
				.createRequest(reqMap, eventCommandClass, null));
	}

	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass, Map<?, ?> reqMap,
			IUserProfile user) throws AppException, SystemException {
		return doCall(EventFactory.createRequest(reqMap, eventCommandClass,
				user));
	}

	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass, Object[] reqArray)
			throws AppException, SystemException {
		return doCall(EventFactory.createRequest(reqArray, eventCommandClass,
				null));
	}

	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass, Object[] reqArray,
			IUserProfile user) throws AppException, SystemException {
		return doCall(EventFactory
				.createRequest(reqArray, eventCommandClass, user));
	}

	/**
	 * The servlet request is passed straight to EventFactory together with the command class and
	 * the user.
	 */
	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass,
			HttpServletRequest serlvetRequest) throws AppException,
			SystemException {
		return doCall(EventFactory.createRequest(serlvetRequest,
				eventCommandClass, null));
	}

	public static EventResponse doCall(
			Class<? extends Command> eventCommandClass,
			HttpServletRequest serlvetRequest, IUserProfile user)
			throws AppException, SystemException {
		return doCall(EventFactory.createRequest(serlvetRequest,
				eventCommandClass, user));
	}

	public static EventResponse doCall(String eventCommandName)
			throws AppException, SystemException {
		return doCall(EventFactory.createRequest(eventCommandName, null));
	}

	public static EventResponse doCall(String eventCommandName,
			IUserProfile user) throws AppException, SystemException {
		return doCall(EventFactory.createRequest(eventCommandName, user));
	}

	public static EventResponse doCall(String eventCommandName,
			HttpServletRequest serlvetRequest) throws AppException,
			SystemException {
		return doCall(EventFactory.createRequest(serlvetRequest,
				eventCommandName, null));
	}

	public static EventResponse doCall(String eventCommandName,
			HttpServletRequest serlvetRequest, IUserProfile user)
			throws AppException, SystemException {
		return doCall(EventFactory.createRequest(serlvetRequest,
				eventCommandName, user));
	}

	public static EventResponse doCall(String eventCommandName,
			Map<?, ?> reqMap) throws AppException, SystemException {
		return doCall(EventFactory.createRequest(reqMap, eventCommandName,
				null));
	}

	public static EventResponse doCall(String eventCommandName,
			Map<?, ?> reqMap, IUserProfile user) throws AppException,
			SystemException {
		return doCall(EventFactory
				.createRequest(reqMap, eventCommandName, user));
	}

	/*
	 * 远程调用
	 */
	public static EventResponse doCall(String eventName, Object[] reqArray,
			String remoteIp, Integer port) throws AppException,
			SystemException {
		// Remote form: the request is built as usual, and the remote IP and port are set before
		// dispatch, because doCall(EventRequest) chooses the call path from the finished request.
		EventRequest request = EventFactory.createRequest(reqArray, eventName,
				null);
		request.setRemoteIp(remoteIp);
		request.setRemotePort(port);
		return doCall(request);
	}

	/*
	 * 远程调用
	 */
	public static EventResponse doCall(String eventName, Object[] reqArray,
			IUserProfile user, String remoteIp, Integer port)
			throws AppException, SystemException {
		// Same as the remote form above, with a user profile also passed into the request.
		EventRequest request = EventFactory
				.createRequest(reqArray, eventName, user);
		request.setRemoteIp(remoteIp);
		request.setRemotePort(port);
		return doCall(request);
	}

	/**
	 * Instance method, so it needs a CallHelper object; the request is built from cmd, and the
	 * result is written to cmd.getResponse() rather than returned.
	 */
	public void doCall(Class<? extends Command> eventCommandClass, Command cmd)
			throws AppException, SystemException {
		doCall(EventFactory.createRequest(cmd, eventCommandClass), cmd
				.getResponse());
	}

	/**
	 * Name-based twin of the method above.
	 */
	public void doCall(String eventCommandName, Command cmd)
			throws AppException, SystemException {
		doCall(EventFactory.createRequest(cmd, eventCommandName),
				cmd.getResponse());
	}

}
