/*
 * Declares the contract for one client request as seen by event commands. It groups remote-call
 * details, the current user, a key/value store with typed getters and setters, paging support and
 * the target command class. It also holds per-request execution flags whose names match settings
 * in EventMapping, such as transaction, threadSafe, cache, sessionIndex, delayOpen and logMode.
 * Beyond these it carries event handlers, start and stop times, and access to the underlying
 * servlet request and its cookies. Only signatures are declared here, so the order of calls and
 * the handling of missing keys depend on the implementing class.
 */
package com.dortalor.event;

import com.dortalor.call.remote.RemoteComputer;
import com.dortalor.command.Command;
import com.dortalor.event.log.LogMode;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.pagelist.PageList;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 封装客户端的请求,所有和请求相关的信息都封装到该类中. 响应信息则封装在EventResponse类中.
 * 
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public interface EventRequest {

	/**
	 * 是否远程调用模式
	 */
	boolean isRemoteCall();

	void setRemoteCall(boolean remoteCall);

	void setRemoteIp(String ip);

	String getRemoteIp();

	int getRemotePort();

	void setRemotePort(int port);

	
	/**
	 * 获取日志记录方式
	 * 
	 * @return LogMode
	 */
	LogMode getLogMode();
	/**
	 * 设置日志记录方式
	 * 
	 */
	void setLogMode(LogMode logMode);

	boolean isRemoteKeepAlive();

	void setRemoteKeepAlive(boolean isRemoteKeepAlive);

	void setThreadSafe(boolean threadSafe);

	boolean isThreadSafe();

	boolean isTokenValid();

	boolean isRemoteGroup();

	void setRemoteGroup(List<? extends RemoteComputer> remoteGroup);

	// The wildcard type lets implementations return a list of any RemoteComputer subtype, but
	// callers can only read from it; adding any element other than null does not compile.
	public List<? extends RemoteComputer> getRemoteGroup();

	/**
	 * 获取当前用户，如果没有，则返回null
	 */
	public IUserProfile getUser();

	public String getUserId();

	public String getUserIp();

	public void setUserIp(String userIp);
	
	public void init();

	// Redeclaring hashCode adds no obligation, since every implementing class already inherits one
	// from Object.
	public int hashCode();

	/**
	 * 设置用户信息
	 * 
	 */
	public void setUser(IUserProfile user);

	
	/**
	 * 设置用户信息
	 * 
	 */
	public void setUser(String uid,String name);
	
	/**
	 * 设置键值对. 业务开发人员也可以直接使用这些键值对
	 * 
	 */
	public void setValues(Map<Object, Object> values);

	public void clearValues();

	/**
	 * 获取键值对. 业务开发人员也可以直接使用这些键值对
	 * 
	 */
	public Map<Object, Object> getValues();

	/**
	 * 设置某一个键值对
	 * 
	 */
	public void set(Object key, Object value);

	void set(Object[] keyAndValues);
	
	/**
	 * 获取某一个键值对
	 * 
	 */
	public Object get(Object key);

	<T> T get(Class<T> resultClass);
	
	<T> T get(String key,Class<T> resultClass);

	void populate(Object object);

	void populate(String prefix, Object object);

	/**
	 * 获取命令类类名
	 * 
	 */
	public String getCommandClassName();

	/**
	 * 设置命令类类名
	 * 
	 * @param commandClassName
	 *            String
	 */
	public void setCommandClassName(String commandClassName);

	/**
	 * 获取命令类Class
	 * 
	 * @return Class
	 */
	public Class<?extends Command> getEventClass();

	/**
	 * 设置命令类Class
	 * 
	 * @param clazz Class
	 */
	public void setEventClass(Class<?extends Command> clazz);

	void setPageList(PageList pl);

	PageList getPageList();

 

	Integer getInteger(Object key);

	// With this overload and the Integer one below, a call passing an int literal binds to this
	// version, while passing null or an Integer variable binds to the Integer version.
	Integer getInteger(Object key, int defaultValue);

	Integer getInteger(Object key, Integer defaultValue);

	String getString(Object key);

	String getString(Object key, String defaultValue);

	List getList(Object key);

	PageList getPageList(Object key);

	Map getMap(Object key);

	void keepRequestReferer();

	String getKeepRequestReferer();

	void setString(String attr, String value);

	void setInteger(String attr, Integer value);

	void setList(String attr, List value);

	void setBoolean(String attr,Boolean value);

	void setDate(String attr, Date value);
	
	Boolean getBoolean(String attr);
	
	// The default is a primitive boolean, so callers cannot pass null here, unlike the defaults of
	// the Double and Long getters.
	Boolean getBoolean(String attr,boolean defValue);

	void setDouble(String attr, Double value);

	Double getDouble(String attr);

	Double getDouble(String attr,Double defValue);
	
	void setShort(String attr, Short value);
	
	Short getShort(String attr);
	
	void setLong(String attr,Long value);
	
	Long getLong(String attr);
	
	Long getLong(String attr,Long defValue);
	
	void setPageList(String key, PageList plt);

	void setPageList(HttpServletRequest req, int defaultPageSize);

	void setPageList(String prefix, HttpServletRequest req, int defaultPageSize);

	void setPageList(String prefix, int defaultPageSize);

	void setPageList(int defaultPageSize);
	
	PageList createPageList();
	
	PageList createPageList(int defaultPageSize);
	
	PageList createPageList(String prefix,int defaultPageSize);
	
	void setMap(String key, Map<Object, Object> map);
	
 

	boolean isEmpty();

	// These two methods tie the contract to the javax.servlet API, so implementations and callers
	// need it available.
	HttpServletRequest getHttpRequest();

	void setHttpRequest(HttpServletRequest req);
	/**
	 * 获取Date类型的对象
	 * @param key String
	 * @param format String
	 * @return Date
	 */
	java.util.Date getDate(String key,String format);
	
	/**
	 * 获取Date类型的对象
	 * @param key String
	 * @return Date
	 */
	java.util.Date getDate(String key);

	
	java.util.Date getBeginDate(String key);
	
	java.util.Date getEndDate(String key);
	
	String[] getStrings(String key);
	
	Double[] getDoubles(String key);
	
	Long[] getLongs(String key);
	
	Integer[] getIntegers(String key);
	
	public void release();

	String getEventName();

	void setEventName(String eventName);

	<T> List<T> getList(String fieldName,Class<T> clazz);
	
	boolean isDelayOpen();
	
	void setDelayOpen(boolean delayOpen);
	/**
	 * 获取命令执行方式
	 * @return ExecuteType
	 */
	public ExecuteType getExecuteType();
	/**
	 * 设置命令执行方式
	 * @param obj ExecuteType
	 */
	public void setExecuteType(ExecuteType obj);
	
	public void addEventHandler(EventHandler handler);
	
	public void removeEventHandler(EventHandler handler);
	
	public Set<EventHandler> allHandlers();
	
	public boolean isTransaction();
	
	public void setTransaction(boolean transaction);
	
	public void setSessionIndex(int sessionIndex);
	
	public int getSessionIndex();
	
	public void setCache(boolean isCache);
	
	
	public boolean isCache();
	/**
	 * 获取缓存过期时间
	 * @return int
	 */
	public int getCacheExpireTime();
	/**
	 * 设置缓存过期时间
	 * @param cacheExpireTime
	 */
	public void setCacheExpireTime(int cacheExpireTime);
	
	// Start and stop times are plain long values; the interface fixes no unit and no rule about
	// which must be set first.
	public long getEventStartTime();
	
	public long getEventStopTime();
	
	public void setEventStartTime(long aTime);
	
	public void setEventStopTime(long aTime);
	
	public Cookie[] getCookies();
	
 

}
