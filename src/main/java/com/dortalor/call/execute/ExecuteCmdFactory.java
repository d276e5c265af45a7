/*
 * Singleton that indexes event mappings three ways (by lowercased event key, by command class name
 * and by request URI pattern) and resolves each request to one of them, falling back to loading a
 * command class by name and registering the result. process runs on the caller's thread for a null
 * or SYNC execute type, or on a cached thread pool for ASYNC with the Future stored in the
 * response. Security is delegated to an object built by ClassLoaderUtil from the
 * eventSecurityClass property and EventRoleGroupSecurityImpl, commands marked thread-safe are
 * serialized by one ReentrantLock per command class name, and logging and token checks go to
 * ControllerManager controllers.
 */
package com.dortalor.call.execute;

import com.dortalor.command.ICommand;
import com.dortalor.controller.ControllerManager;
import com.dortalor.event.EventLog;
import com.dortalor.event.EventMapping;
import com.dortalor.event.EventMappingLoader;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.ExecuteType;
import com.dortalor.event.URIMapping;
import com.dortalor.event.auth.EventSecurity;
import com.dortalor.event.auth.impl.EventRoleGroupSecurityImpl;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.exception.AppException;
import com.dortalor.exception.AuthenticationException;
import com.dortalor.exception.AuthorizationException;
import com.dortalor.exception.SystemException;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.StringUtil;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class ExecuteCmdFactory extends BaseFactory {

	private static final String EVENT_SECURITY = SystemConfigHelper
			.getInstance().getProperty("eventSecurityClass");
	private static volatile ExecuteCmdFactory factory = null;
	/**
	 * One lock per command class name; the shown code only adds entries.
	 */
	protected Map<String, ReentrantLock> cmdsLocakMap = null;
	protected Map<String, EventMapping> eventMappings = null;
	/**
	 * Command class name to lowercased event key, used when the event name finds nothing.
	 */
	protected Map<String, String> commandClassIndexMap = null;
	/**
	 * Request mapping pattern to a URIMapping that knows the target event key.
	 */
	protected Map<String, URIMapping> requestMapping = null;
	private EventSecurity security = null;
	/**
	 * Unbounded cached pool used only for ASYNC requests.
	 */
	private ExecutorService service = null;

	private ExecuteCmdFactory() {
		cmdsLocakMap = new ConcurrentHashMap<String, ReentrantLock>();
		requestMapping = new ConcurrentHashMap<String, URIMapping>();

		commandClassIndexMap = new ConcurrentHashMap<String, String>();
		eventMappings = new ConcurrentHashMap<String, EventMapping>();
		service = Executors.newCachedThreadPool();

		// All loaded mappings are indexed before the instance is published, so lookups never see a
		// partly filled index.
		for (final EventMapping mapping : EventMappingLoader
				.loadEventMappings().values()) {
			addMapping(mapping);
		}
		security = ClassLoaderUtil.newInstance(
				EVENT_SECURITY, EventRoleGroupSecurityImpl.class);
	}

	/**
	 * Only the event key is lowercased; class names and request mapping patterns are stored as
	 * given, and a later mapping with the same key replaces the earlier one.
	 */
	public void addMapping(EventMapping mapping) {
		String eventKey = StringUtil.toLowerCase(mapping.toEventKey());
		if (!StringUtil.isEmpty(eventKey)) {
			eventMappings.put(eventKey, mapping);
		}
		if (!StringUtil.isEmpty(mapping.getCommandClassName())) {
			commandClassIndexMap.put(mapping.getCommandClassName(), eventKey);
		}
		if (!StringUtil.isEmpty(mapping.getRequestMapping())) {
			requestMapping.put(mapping.getRequestMapping(), new URIMapping(
					mapping.getRequestMapping(), eventKey));
		}
	}

	@Override
	public final void execute(final EventRequest er,
			final EventResponse response) throws AppException, SystemException {
		final ExecuteType type = er.getExecuteType();
		if (type == null || ExecuteType.SYNC.equals(type)) {
			process(er, response);
		} else if (ExecuteType.ASYNC.equals(type)) {
			// The Future yields response.hasError(), so true means the asynchronous run ended with
			// errors; execute types other than SYNC and ASYNC run nothing.
			Future<Boolean> result = service.submit(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					process(er, response);
					return response.hasError();
				}
			});
			response.set("_futureExecuteKey", result);
		}

	}

	/**
	 * Rechecks under the class lock so two threads racing in getInstance still create one
	 * instance; the field is volatile so the unlocked check in getInstance sees a fully built
	 * object.
	 */
	private static synchronized void initInstance() {
		if (factory == null) {
			factory = new ExecuteCmdFactory();
		}
	}

	/**
	 * Tries the normalized name, then the URI patterns, which rewrite the request's event name to
	 * the matched key, then the command class index.
	 */
	protected EventMapping findEventMapping(EventRequest er) {
		String eventName = getEventName(er);
		EventMapping eventMapping = null;
		if (!StringUtil.isEmpty(eventName)) {
			eventMapping = eventMappings.get(eventName);
			if (eventMapping == null && matchMappingResult(er)) {
				eventMapping = eventMappings.get(er.getEventName());
			}
		}
		if (eventMapping == null) {
			String commandClassName = er.getCommandClassName();
			if (!StringUtil.isEmpty(commandClassName)) {
				String eventKey = commandClassIndexMap.get(commandClassName);
				if (!StringUtil.isEmpty(eventKey)) {
					eventMapping = eventMappings.get(eventKey);
				}
			}
		}
		return eventMapping;
	}

	private String getEventName(EventRequest er) {
		String eventName = StringUtil.toLowerCase(er.getEventName());
		// Dots become slashes and a leading slash is added, for example "Order.Save" becomes
		// "/order/save".
		if (!eventName.startsWith("/")) {
			return new StringBuilder("/").append(
					eventName.replaceAll("\\.", "/")).toString();
		}
		return eventName;
	}

	protected boolean matchMappingResult(EventRequest er) {
		// The first pattern that matches with non-null params wins; ConcurrentHashMap gives no
		// iteration order, so when several patterns match which one is used is not fixed.
		for (URIMapping mappingURI : requestMapping.values()) {
			URIMapping.MappingResult result = mappingURI.doMapping(er.getEventName());
			if (result != null && result.isMatches()) {
				if (er != null && result.getParams() != null) {
					er.setEventName(mappingURI.getEventKey());
					// Path parameters from the match are copied onto the request as strings.
					for (Map.Entry<String, String> param : result.getParams().entrySet()) {
						er.setString(param.getKey(),
								param.getValue());
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike addMapping, the request mapping key is lowercased; existing URI and class entries are
	 * kept, while the event key entry is overwritten.
	 */
	protected void saveEventMapping(EventMapping mapping) {
		String eventKey = StringUtil.toLowerCase(mapping.toEventKey());
		String requestMappingKey = StringUtil.toLowerCase(mapping
				.getRequestMapping());
		if (!requestMapping.containsKey(requestMappingKey)) {
			requestMapping.put(requestMappingKey, new URIMapping(
					requestMappingKey, eventKey));
		}
		if (!commandClassIndexMap.containsKey(mapping.getCommandClassName())) {
			commandClassIndexMap.put(mapping.getCommandClassName(), eventKey);
		}

		eventMappings.put(eventKey, mapping);
	}

	public static ExecuteCmdFactory getInstance() {
		if (factory == null) {
			initInstance();
		}

		return factory;
	}

	public Map<String, EventMapping> getEventMappings() {
		return eventMappings;
	}

	@Override
	protected EventMapping getEventMapping(EventRequest er) throws AppException {
		EventMapping eventMapping = findEventMapping(er);
		// With no mapping but a class name on the request, a bare mapping is built so the class
		// can still be run.
		if (eventMapping == null
				&& !StringUtil.isEmpty(er.getCommandClassName())) {
			eventMapping = new EventMapping();
			eventMapping.setEventName(er.getEventName());
			eventMapping.setCommandClassName(er.getCommandClassName());
		}
		// Mappings not yet loaded get their class resolved, but only a class assignable to
		// ICommand is accepted.
		if (eventMapping != null && !eventMapping.loadStatus()) {
			if (eventMapping.getEventClass() == null
					&& eventMapping.getCommandClassName() != null) {
				Class<?> commandClass = ClassLoaderUtil.loadClass(
						eventMapping.getCommandClassName());
				if (commandClass != null
						&& ICommand.class.isAssignableFrom(commandClass)) {
					eventMapping.setEventClass(commandClass);
				}
			}
			if (eventMapping.getEventClass() == null) {
				throw new AppException("NOT_LOOK_UP_COMMAND",
						new StringBuilder("Find Event [").append(er.getEventName())
								.append("],But Class Can't Load [")
								.append(eventMapping.getCommandClassName())
								.append("]!").toString());
			}

		    EventMappingLoader.loadEventConfig(eventMapping,
					eventMapping.getEventClass());

			// Only a fully loaded mapping is registered, so later requests find it directly
			// instead of reloading.
			if (eventMapping.loadStatus()) {
				saveEventMapping(eventMapping);
			}
		}
		if (eventMapping == null) {
			throw new AppException("NOT_LOOK_UP_COMMAND",
					new StringBuilder("Can't Find Event [")
							.append(er.getEventName()).append("] !")
							.toString());
		}
		if (eventMapping.getEventClass() == null) {
			throw new AppException("NOT_LOOK_UP_COMMAND",
					new StringBuilder("Find Event [").append(er.getEventName())
							.append("],But Class Can't Load [")
							.append(eventMapping.getCommandClassName())
							.append("]!").toString());
		}

		return eventMapping;
	}

	@Override
	protected void securityUser(EventRequest er, EventResponse ep)
			throws AuthenticationException, AuthorizationException {
		security.securityUser(er, ep);
	}

	@Override
	protected void securityCheck(EventRequest er, EventMapping event)
			throws AuthenticationException, AuthorizationException {
		security.securityCheck(er, event);
	}

	@Override
	public void lockThreadSingleCheck(EventRequest request,
			EventMapping event) {
		// The start time is recorded for every request, locked or not, and read back in
		// unlockThreadSingleCheck.
		request.setEventStartTime(System.currentTimeMillis());
		if (request.isThreadSafe() || event.isThreadSafe()) {
			// A null class name is passed through dealNull, so every such request shares one lock.
			String cmdName = StringUtil.dealNull(request.getCommandClassName());
			ReentrantLock lock = cmdsLocakMap.get(cmdName);
			if (lock == null) {
				synchronized(cmdsLocakMap) {
					// reuse a lock another thread may have registered meanwhile
					lock = cmdsLocakMap.get(cmdName);
					if (lock == null) {
						cmdsLocakMap.put(cmdName, lock = new ReentrantLock());
					}
				}
			}

			if (cmdsLocakMap.containsKey(cmdName)) {
				lock.lock();
			}
		}
	}

	@Override
	public void unlockThreadSingleCheck(
			EventRequest request, EventMapping event) {
		
		// A null mapping means getEventMapping failed before any lock was taken, so there is
		// nothing to time or release.
		if ((request == null) || (event == null)) {
			return;
		}
		request.setEventStopTime(System.currentTimeMillis());
		// Elapsed milliseconds since lockThreadSingleCheck are added to the mapping's running
		// time.
		event.addTimes(request.getEventStopTime()
				- request.getEventStartTime());

		if ((request.isThreadSafe()) || (event.isThreadSafe())) {
			String cmdName = StringUtil.dealNull(request.getCommandClassName());
			ReentrantLock lock = cmdsLocakMap.get(cmdName);
			// The lock was taken by this same thread in process, as ReentrantLock.unlock requires.
			if (lock != null)
				lock.unlock();
		}
	}

	@Override
	protected void logError(EventLog logger,
			Exception e) {
		if (logger != null) {
			ControllerManager.getLoggerController().logError(logger, e);
		}
	}

	@Override
	protected void saveEventLog(EventLog logger,
			ICommand cmd) {
		// With no command, as on a cache hit or a failure before creation, nothing is saved.
		if (logger != null && cmd != null) {
			EventRequest request = cmd.getRequest();
			logger.setClientIp(request.getUserIp());
			logger.setCommand(request.getEventName());
			logger.setCommandClass(cmd.getClass().getName());
			logger.setRemoteIp(request.getRemoteIp());
			IUserProfile profile = request.getUser();
			if (profile != null) {
				logger.setCreateUser(profile.getUserId());
				logger.setRoleId(profile.getRoleId());
			}
			logger.setRequest(cmd.getRequestLog());
			logger.setResponse(cmd.getResponseLog());
			ControllerManager.getLoggerController().saveLog(logger);
		}
	}

	@Override
	public void tokenValid(EventRequest request, EventResponse response) {
		// A true result from the token controller is treated as a repeated submission; the added
		// error makes process return early.
		if (ControllerManager.getTokenController().isTokenValid(request)) {
			response.addError("REEPEAT_SUBMIT_EXCEPTION");
		}
	}
}
