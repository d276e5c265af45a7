/*
 * Creates and copies the request and response objects that commands run with. Each new object is
 * made by reflection from the concrete classes that ModelCallFactory reports. Each createRequest
 * overload then sets a command class or command name, an HTTP request, a user and parameter
 * values, in its own order around a call to init. A reflection failure is logged and gives a null
 * result rather than an exception, so callers must check for null. cloneRequest copies chosen
 * fields of an existing request into a fresh one without calling init.
 */
package com.dortalor.event;

import com.dortalor.call.model.ModelCallFactory;
import com.dortalor.command.Command;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.log.Logger;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**   
 * @类中文名: EventFactory
 * @类英文名: EventFactory.java 
 * @功能描述: event产生时,工具类
 */
public class EventFactory {
	
	/**
	 * 日志
	 */
	private final static Logger logger = Logger.getLogger(EventFactory.class);
	
	/**
	 * @Methods: newRequest
	 * @功能描述: easybuild方式,新建一个EventRequest对象
	 * @param @return
	 * @param @throws InstantiationException
	 * @param @throws IllegalAccessException
	 * @return EventRequest
	 */
	private static EventRequest newRequest() 
		throws 	InstantiationException, 
				IllegalAccessException {
		// Instantiates the request class registered with ModelCallFactory through its no-argument
		// constructor. Class.newInstance also passes on any exception that constructor throws,
		// checked ones included, without wrapping it.
		return ModelCallFactory.getInstance().getEventRequestClass().newInstance();
	}
	
	/**
	 * @Methods: newResponse
	 * @功能描述: easybuild方式,新建一个EventResponse对象
	 * @param @return
	 * @param @throws InstantiationException
	 * @param @throws IllegalAccessException
	 * @return EventResponse
	 */
	private static EventResponse newResponse(EventRequest request)
			throws InstantiationException, IllegalAccessException {
		// Creates the response class registered with ModelCallFactory in the same reflective way.
		return ModelCallFactory.getInstance().getEventResponseClass().newInstance();
	}
	
	/**
	 * 功能：新建一个代有一个Command的EventRequest
	 * @param clsCommand 命令类
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(Class<? extends Command> clsCommand){
		// request stays null if newRequest fails. Only the two reflection exceptions are caught,
		// so a runtime exception from a setter or from init still reaches the caller.
		EventRequest request = null;
		try {
			request = newRequest();
			// The command class is set before init, so init runs with it in place.
			request.setEventClass(clsCommand);
			request.init();
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：新建一个代有一个Command的EventRequest,同时赋予了用户信息
	 * @param clsCommand 命令类
	 * @param user 绑定的用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(Class<? extends Command> clsCommand,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			request.setEventClass(clsCommand);
			request.init();
			// The user is set after init, so the request ends up holding exactly the passed user,
			// null included.
			request.setUser(user);
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	public static EventRequest createRequest(HttpServletRequest http,String command,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			// Here the HTTP request is set before init, and the command name only after it.
			request.setHttpRequest(http);
			request.init();
			request.setEventName(command);
			// A null user keeps whatever user the request holds after init instead of clearing it.
			// The overload taking an HTTP request, a command class and a user does the same.
			request.setUser(user != null ? user : request.getUser());
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：新建一个代有一个Command的EventRequest
	 * @param args 传入的参数
	 * @param command 命令字
	 * @param user 用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(Object[] args,String command,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			// The command name is set before init in this overload.
			request.setEventName(command);
			request.init();
			request.setUser(user);
			// The argument array is passed whole to set(Object[]), after the user.
			request.set(args);
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：新建一个代有一个Command的EventRequest,同时将Map变为Request的属性
	 * @param map 输入参数监听器
	 * @param command 命令字
	 * @param user 用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(Map<?,?> map,String command,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			request.setEventName(command);
			request.init();
			request.setUser(user);
			// A null map leaves the request with just its name and user. Otherwise each entry is
			// copied with set(key, value), so a map {a=1, b=2} gives two set calls, in the map's
			// keySet order.
			if(map != null){
				for(Object key : map.keySet()){
					request.set(key, map.get(key));
				}
			}
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：新建一个代有一个Command的EventRequest,同时将Map变为Request的属性
	 * @param map 输入参数监听器
	 * @param command 命令类
	 * @param user 用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(Map<?,?> map,Class<? extends Command> command,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			// Same as the previous overload, except that the target is given as a command class
			// instead of a name.
			request.setEventClass(command);
			request.init();
			request.setUser(user);
			if(map != null){
				for(Object key : map.keySet()){
					request.set(key, map.get(key));
				}
			}
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：克隆一个Command的EventRequest，并将其赋予指定的命令类，但实际返回的是EventRequest，而非实例
	 * @param command 其EventRequest需要被克隆的Command
	 * @param c 命令类
	 * @return 克隆后的EventRequest
	 */
	public static EventRequest createRequest(Command command,Class<? extends Command> c){
		// The clone carries the source's name, flags, remote address, HTTP request, values and
		// user. The name is then cleared, so only the class c identifies the target.
		EventRequest request = EventFactory.cloneRequest(command.getRequest());
		request.setEventName(null);
		request.setEventClass(c);
		return request;
	}
	
	/**
	 * 功能：克隆一个Command的EventRequest，并将其赋予指定的命令字，但实际返回的是EventRequest，而非实例
	 * @param command 其EventRequest需要被克隆的Command
	 * @param eventName 命令字
	 * @return 克隆后的EventRequest
	 */
	public static EventRequest createRequest(Command command, String eventName) {
		// Only the event name is replaced. cloneRequest copies no event class, so the result keeps
		// whatever class a new instance starts with.
		EventRequest request = EventFactory.cloneRequest(command.getRequest());
		request.setEventName(eventName);
		return request;
	}
	
	/**
	 * 功能：根据命令类新建一个代有一个Command的EventRequest
	 * @param args 传入的参数
	 * @param command 命令类
	 * @param user 用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(Object[] args,Class<? extends Command> command,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			// The class, init, user and argument order match the Object[] overload that takes a
			// command name, except that the class is set instead of a name.
			request.setEventClass(command);
			request.init();
			request.setUser(user);
			request.set(args);
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：根据HTTP新建一个代有一个Command的EventRequest
	 * @param http 从WEB上传来的内存信息类.
	 * @param map 参数键值对
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(HttpServletRequest http, Map map) {
		EventRequest request = null;
		try {
			request = newRequest();
			// map must be non-null. Its "command" entry must be a String, or missing, which gives
			// a null name; any other type throws ClassCastException.
			request.setEventName((String) (map.get("command")));
			request.setHttpRequest(http);
			request.init();
			// After init the whole map goes to setValues, instead of the per-entry set calls that
			// the other Map overloads make.
			request.setValues(map);
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：根据HTTP新建一个代有一个EventName的EventRequest
	 * @param http 从WEB上传来的内存信息类.
	 * @param clsCommand 命令字
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(HttpServletRequest http,String clsCommand){
		EventRequest request = null;
		try {
			request = newRequest();
			// Both the command name and the HTTP request are in place before init runs.
			request.setEventName(clsCommand);
			request.setHttpRequest(http);
			request.init();
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：根据HTTP新建一个代有一个Command的EventRequest
	 * @param http 从WEB上传来的内存信息类.
	 * @param clsCommand 命令类
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(HttpServletRequest http,Class<? extends Command> clsCommand){
		// A null user makes the three-argument overload keep whatever user init left on the
		// request.
		return createRequest(http,clsCommand,null);
	}
	
	/**
	 * 功能：根据HTTP新建一个代有一个Command的EventRequest
	 * @param http 从WEB上传来的内存信息类.
	 * @param clsCommand 命令类
	 * @param user 用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(HttpServletRequest http,Class<? extends Command> clsCommand,IUserProfile user){
		EventRequest request = null;
		try {
			request = newRequest();
			request.setEventClass(clsCommand);
			request.setHttpRequest(http);
			request.init();
			// A null user again falls back to the user already on the request after init.
			request.setUser(user != null ? user : request.getUser());
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：根据命令字新建一个代有一个EventName的EventRequest
	 * @param command 命令字
	 * @param user 用户信息
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(String command, IUserProfile user) {
		EventRequest request = null;
		try {
			request = newRequest();
			// Name first, then init, then the user, which may be null.
			request.setEventName(command);
			request.init();
			request.setUser(user);
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：根据命令字新建一个代有一个EventName的EventRequest
	 * @param command 命令字
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest(String command) {
		EventRequest request = null;
		try {
			request = newRequest();
			// No user is applied, so the request holds only what init gives it after the name is
			// set.
			request.setEventName(command);
			request.init();
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：新建一个普通的EventRequest
	 * @return 一个EventRequest
	 */
	public static EventRequest createRequest() {
		EventRequest request = null;
		try {
			// A bare request: only construction and init, with no name, class, user or values.
			request = newRequest();
			request.init();
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return request;
	}
	
	/**
	 * 功能：克隆一个EventRequest
	 * @param request 需要被克隆的EventRequest
	 * @return 克隆后的EventRequest
	 */
	public static EventRequest cloneRequest(EventRequest request) {
		EventRequest clone = null;
		try {
			// Fields are copied one by one onto a fresh instance, and init is never called on it.
			clone = newRequest();
			clone.setEventName(request.getEventName());
			clone.setThreadSafe(request.isThreadSafe());
			clone.setLogMode(request.getLogMode());
			clone.setRemoteKeepAlive(request.isRemoteKeepAlive());
			clone.setRemoteCall(request.isRemoteCall());
			clone.setRemoteIp(request.getRemoteIp());
			clone.setRemotePort(request.getRemotePort());
			// The HTTP request and the values object are handed over as the getters return them.
			// Whether the clone shares them with the source depends on setHttpRequest and
			// setValues.
			clone.setHttpRequest(request.getHttpRequest());
			clone.setValues(request.getValues());
			clone.setUser(request.getUser());
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return clone;
	}
	
	/**
	 * 功能：克隆一个EventRequest,并使用指定的远程地址
	 * @param request 另一个EventRequest
	 * @param remoteIp 远程的IP
	 * @param remotePort 远程端口
	 * @return 一个EventRequest
	 */
	public static EventRequest cloneRequest(EventRequest request,String remoteIp,int remotePort){
		EventRequest clone = null;
		try {
			clone = newRequest();
			clone.setEventName(request.getEventName());
			clone.setThreadSafe(request.isThreadSafe());
			clone.setLogMode(request.getLogMode());
			clone.setRemoteKeepAlive(request.isRemoteKeepAlive());
			clone.setRemoteCall(request.isRemoteCall());
			// The remote IP and port come from the arguments instead of the source. Everything
			// else is copied as in cloneRequest(EventRequest).
			clone.setRemoteIp(remoteIp);
			clone.setRemotePort(remotePort);
			clone.setUser(request.getUser());
			clone.setHttpRequest(request.getHttpRequest());
			clone.setValues(request.getValues());
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return clone;
	}
	
	/**
	 * 功能：根据一个EventRequest新建响应
	 * @param request EventRequest
	 * @return 一个EventResponse
	 */
	public static EventResponse createResponse(EventRequest request) {
		EventResponse response = null;
		try {
			// The response is initialised right after creation. The result is null if the response
			// class cannot be instantiated.
			response = newResponse(request);
			response.init();
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return response;
	}
	

	/**
	 * 功能：新建一个空响应
	 * @return 一个空响应
	 */
	public static EventResponse createResponse() {
		// Delegates with a null request.
		return createResponse(null);
	}
	
	/**
	 * 功能：根据一个EventRequest新建响应
	 * @param request 输入的EventRequest
	 * @param remoteIp 解析的IP地址
	 * @param remotePort 解析的端口
	 * @return 一个EventReponse
	 */
	public static EventResponse createResponse(EventRequest request,String remoteIp,int remotePort){
		EventResponse response = null;
		try {
			// Creates a response through newResponse and initialises it. The result is null if
			// creation fails.
			response = newResponse(request);
			response.init();
		} catch (InstantiationException e) {
			logger.error("createRequest InstantiationException Error ",e);
		} catch (IllegalAccessException e) {
			logger.error("createRequest IllegalAccessException Error ",e);
		}
		return response;
	}
}
