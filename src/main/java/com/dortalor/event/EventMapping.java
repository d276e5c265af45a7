/*
 * Holds the configured settings of one event together with running statistics of its calls, and
 * can be serialized. Most members are plain accessors. Both constructors create the call counter
 * that addTimes, getTimes and setTimes rely on. addTimes folds each execution time into the count,
 * total, maximum and minimum. toEventKey derives the key that identifies the event from the
 * request mapping, module and event name, and toString prints a subset of the settings.
 */
package com.dortalor.event;

import com.dortalor.event.date.Period;
import com.dortalor.event.log.LogMode;
import com.dortalor.util.StringUtil;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 事件命令映射表
 * 
 */

public class EventMapping implements Serializable {
	private final static long serialVersionUID = 2721393890995864485L;
	/**
	 * Module name; toEventKey uses it as the first path segment when no request mapping is set.
	 */
	private String module;
	/**
	 * 命令类名称
	 */
	private String commandClassName;
	/**
	 * 事件注册代码
	 */
	private String eventName;
	/**
	 * 请求映射路径
	 */
	private String requestMapping;
	/**
	 * 响应映射路径
	 */
	private String responseMapping;
	/**
	 * 事件访问的作用域
	 */
	private String scope = null;
	/**
	 * 该事件是否需要事务
	 */
	private boolean transaction=false;
	/**
	 * 加载状态
	 */
	private boolean loadStatus = false;
	private boolean delayOpen=false;
	/**
	 * 是否线程安全
	 */
	private boolean threadSafe=false;
	/**
	 * 是否允许远程调用
	 */
	private boolean allowRemoteCall=true;
	private Class<?> eventClass=null;
	/**
	 * session 索引，用于操作多个Session的情况
	 */
	private int sessionIndex=0;
	/**
	 * 初始化参数
	 */
	private String[] initParams=null;
	
	/**
	 * 日志模式
	 */
	private LogMode logMode = LogMode.NONE;
	
	/**
	 * 执行周期
	 */
	private Period period=null;
	/**
	 * 执行延迟时间
	 */
	private long delayValue=-1;
	/**
	 * 执行周期时间
	 */
	private long periodValue=-1;
	/**
	 * 是否为定时器事件
	 */
	private boolean timer=false;
	/**
	 * 周期表达式
	 */
	private String periodExpress=null;
	/**
	 * 延迟表达式
	 */
	private String delayExpress=null;
	/**
	 * 事件描述
	 */
	private String description=null;
	/**
	 * 访问事件的组配置
	 */
	private String[] groups;
	/**
	 * 访问事件的角色配置
	 */
	private String[] roleIds;
	
	private boolean cache=false;
	/**
	 * 缓存时间
	 */
	private int cacheExpireTime=-1;
	/**
	 * token指定验证
	 */
	private boolean tokenValid=false;
	/**
	 * 最后修改时间
	 */
	private long lastModified=-1;
	
	/**
	 * 访问总次数
	 */
	private AtomicLong times=null;
	
	/**
	 * 最大访问时间
	 */
	private Long maxTime=0L;
	
	/**
	 * 最小访问时间
	 */
	private Long minTime=0L;
	
	/**
	 * 总访问时间
	 */
	private Long totalTime=0L;
	
	/**
	 * The class is stored with no type bound, while EventRequest.setEventClass takes Class<?
	 * extends Command>, so a value from here needs a checked conversion such as asSubclass before
	 * it is passed there.
	 */
	public Class<?> getEventClass() {
		return eventClass;
	}

	public void setEventClass(Class<?> eventClass) {
		this.eventClass = eventClass;
	}
	
	/**
	 * Reports the flag last given to setLoadStatus; a new mapping reports false.
	 */
	public boolean loadStatus(){
		return this.loadStatus;
	}
	
	public void setLoadStatus(boolean status){
		this.loadStatus=status;
	}

	/**
	 * Assigns the settings usually read from configuration; requestMapping, responseMapping,
	 * groups, the timer settings and the other fields not passed keep their defaults until their
	 * setters run.
	 */
	public EventMapping(String module,String eventName, String commandClassName, boolean transaction, String[] roles,
						String scope,String desc,boolean allowRemote,boolean tokenValid) {
		this.module = module;
		this.eventName = eventName;
		this.commandClassName = commandClassName;
		this.transaction = transaction;
		// The caller's array itself is stored, so later changes to it show through getRoleIds and
		// toString.
		this.roleIds = roles;
		this.scope = scope;
		this.description=desc;
		this.allowRemoteCall=allowRemote;
		this.tokenValid=tokenValid;
		this.times = new AtomicLong(0L);
	}

	/**
	 * 获取事件名称
	 * 
	 * @return String
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * 设置事件注册代码,该注册代码唯一
	 * 
	 * @param aEventRegCode
	 *            String
	 */
	public void setEventName(String aEventRegCode) {
		this.eventName = aEventRegCode;
	}

	/**
	 * 获取作用域
	 * 
	 * @return String
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * 设置作用域
	 * 
	 * @param scope
	 *            String
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	public EventMapping() {
		// No other field is assigned, so strings and arrays stay null and the numeric settings
		// keep their declared starting values.
		this.times = new AtomicLong(0L);
	}
 	
	public String[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String[] roleIds) {
		this.roleIds = roleIds;
	}
	
	
	/**
	 * 获取命令类名称
	 * 
	 * @return String
	 */
	public final String getCommandClassName() {
		return commandClassName;
	}

	/**
	 * 判断该命令执行是否需要事务
	 * 
	 * @return boolean
	 */
	public final boolean getTransaction() {
		return transaction;
	}
	

	/**
	 * Records one execution: the call count goes up by one, executeTime is added to totalTime, and
	 * the bounds take executeTime into account.
	 */
	public void addTimes(long executeTime){
		// The atomic increment returns the new count, which the minimum update below uses to tell
		// the first execution from later ones.
		long count = this.times.incrementAndGet();
		// totalTime is a boxed Long, so this unboxes, adds and stores a Long again.
		this.totalTime += executeTime;
		// maxTime keeps the larger value. For example, maxTime 30 with executeTime 45 gives 45,
		// and with executeTime 12 it stays 30. The first execution sets minTime.
		this.maxTime = (maxTime>executeTime)?maxTime:executeTime;
		// For example, minTime 20 with executeTime 35 stays 20, and with 8 it becomes 8; when
		// count is 1 the stored value, 0 at start, is ignored.
		this.minTime = (count>1 && minTime<executeTime)?minTime:executeTime;
	}
	
	
	

	
	/**
	 * final, like getCommandClassName and getTransaction, so subclasses cannot replace this text.
	 */
	@Override
	public final String toString() {
		// Prints only the command, transaction, mapping, log mode, role and group settings; a null
		// role or group array prints as empty brackets.
		StringBuffer bfs = new StringBuffer("{");
		bfs.append("commandClassName=").append(this.commandClassName);
		bfs.append(", transaction=").append(this.transaction);
		bfs.append(", eventName=").append(this.eventName);
		bfs.append(", requestMapping=").append(this.requestMapping);
		bfs.append(", responseMapping=").append(this.responseMapping);
		bfs.append(", logMode=").append(this.logMode);
		
		bfs.append(", roleIds=").append("[");
		// split starts empty and becomes a comma after the first element, so roles a and b print
		// as [a,b] with no leading separator.
		String split="";
		if (roleIds != null) {
			for (String role : roleIds) {
				bfs.append(split).append(role);
				split = ",";
			}
		}
		bfs.append("]");
		
		bfs.append(", groupIds=").append("[");
		// Reset so the group list also starts without a separator.
		split="";
		if (groups != null) {
			for (String group : groups) {
				bfs.append(split).append(group);
				split = ",";
			}
		}
		bfs.append("]");
		bfs.append("}");
		return bfs.toString();
	}
	
	/**
	 * 设置是否需要事务
	 * 
	 * @param transaction
	 *            boolean
	 */
	public void setTransaction(boolean transaction) {
		this.transaction = transaction;
	}

	/**
	 * 设置命令类名称，包含完整路径
	 * 
	 * @param aCommandClassName
	 *            String
	 */
	public void setCommandClassName(String aCommandClassName) {
		this.commandClassName = aCommandClassName;
	}

	public boolean isDelayOpen() {
		return delayOpen;
	}

	public void setDelayOpen(boolean delayOpen) {
		this.delayOpen = delayOpen;
	}

	public String[] getGroups() {
		return groups;
	}

	public void setGroups(String[] groups) {
		this.groups = groups;
	}

 

	public int getSessionIndex() {
		return sessionIndex;
	}

	public void setSessionIndex(int sessionIndex) {
		this.sessionIndex = sessionIndex;
	}

	public String[] getInitParams() {
		return initParams;
	}

	public void setInitParams(String[] initParams) {
		this.initParams = initParams;
	}

	/**
	 * -1 is the starting value until setDelayValue assigns one; this class stores it without
	 * reading it.
	 */
	public long getDelayValue() {
		return delayValue;
	}

	public void setDelayValue(long delayValue) {
		this.delayValue = delayValue;
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	public boolean isTimer() {
		return timer;
	}

	public void setTimer(boolean timer) {
		this.timer = timer;
	}

	public String getDelayExpress() {
		return delayExpress;
	}

	public void setDelayExpress(String delayExpress) {
		this.delayExpress = delayExpress;
	}

	public String getPeriodExpress() {
		return periodExpress;
	}

	public void setPeriodExpress(String periodExpress) {
		this.periodExpress = periodExpress;
	}

	public long getPeriodValue() {
		return periodValue;
	}

	public void setPeriodValue(long periodValue) {
		this.periodValue = periodValue;
	}

	public boolean isThreadSafe() {
		return threadSafe;
	}

	public void setThreadSafe(boolean threadSafe) {
		this.threadSafe = threadSafe;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAllowRemoteCall() {
		return allowRemoteCall;
	}

	public void setAllowRemoteCall(boolean allowRemoteCall) {
		this.allowRemoteCall = allowRemoteCall;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

 
	

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isTokenValid() {
		return tokenValid;
	}

	public void setTokenValid(boolean tokenValid) {
		this.tokenValid = tokenValid;
	}

	public String getRequestMapping() {
		return requestMapping;
	}

	public void setRequestMapping(String requestMapping) {
		this.requestMapping = requestMapping;
	}

	public String getResponseMapping() {
		return responseMapping;
	}

	public void setResponseMapping(String responseMapping) {
		this.responseMapping = responseMapping;
	}

	public Long getTimes() {
		// The counter's current value is boxed into a Long.
		return times.get();
	}

	public void setTimes(Long times) {
		// A null argument fails on unboxing with NullPointerException; setting 0 makes the next
		// addTimes count as the first execution, so minTime restarts from that execution.
		this.times.set(times);
	}

	public Long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(Long maxTime) {
		this.maxTime = maxTime;
	}

	public Long getMinTime() {
		return minTime;
	}

	public void setMinTime(Long minTime) {
		this.minTime = minTime;
	}

	public Long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Long totalTime) {
		this.totalTime = totalTime;
	}

	public int getCacheExpireTime() {
		return cacheExpireTime;
	}

	public void setCacheExpireTime(int cacheExpireTime) {
		this.cacheExpireTime = cacheExpireTime;
	}

	public LogMode getLogMode() {
		return logMode;
	}

	public void setLogMode(LogMode logMode) {
		this.logMode = logMode;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
	
	/**
	 * An explicitly set request mapping is used as the key; otherwise the key is built from the
	 * module and event name.
	 */
	public String toEventKey(){
		// A request mapping that StringUtil.isEmpty does not reject is returned unchanged, with no
		// slash added.
		if(!StringUtil.isEmpty(this.getRequestMapping())){
			return this.getRequestMapping();
		}
		
		StringBuilder bfs = new StringBuilder();
		// With module sys and event name login the key is /sys/login; with an empty module it is
		// /login.
		if(!StringUtil.isEmpty(this.getModule())){
			bfs.append("/").append(this.getModule());
		}
		bfs.append("/");
		bfs.append(this.getEventName());
		return bfs.toString();
	}
	
}
