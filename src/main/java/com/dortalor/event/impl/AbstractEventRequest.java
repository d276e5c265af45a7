/*
 * Carries a command request: a key/value map of parameters, flags for remote dispatch,
 * transactions, session choice, caching and logging, and start/stop timestamps. init must run
 * before any typed getter or setter, because those read or write requestData directly and that map
 * starts out null. Typed getters accept either a value of the target type or a String to convert,
 * and otherwise return null or a supplied default. Event handlers, the execute type, the paging
 * object and the caller IP sit under reserved keys in the same map, so clearValues and release
 * remove them too.
 */
package com.dortalor.event.impl;

import com.dortalor.call.remote.RemoteComputer;
import com.dortalor.event.EventHandler;
import com.dortalor.event.EventRequest;
import com.dortalor.event.ExecuteType;
import com.dortalor.event.log.LogMode;
import com.dortalor.exception.AppException;
import com.dortalor.pagelist.PageList;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.DateUtil;
import com.dortalor.util.DoubleUtil;
import com.dortalor.util.IntegerUtil;
import com.dortalor.util.ShortUtil;
import com.dortalor.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Command请求事件对象，包括请求内容描述
 */
public abstract class AbstractEventRequest extends AbstractEventImpl implements
		EventRequest {

	private static final long serialVersionUID = -9214889982386409127L;

	/**
	 * 远程主机组
	 */
	protected transient List<? extends RemoteComputer> remoteGroup = null;

	/**
	 * 日志模式
	 */
	protected transient LogMode logMode = LogMode.NONE;

	/**
	 * 是否远程调用
	 */
	protected boolean remoteCall = false;

	/**
	 * 当远程时，是否保持连接
	 */
	protected boolean remoteKeepAlive = false;

	/**
	 * 远程端口
	 */
	protected int remotePort = -1;

	/**
	 * 远程主机地址，设置非空值时启用远程调用
	 */
	protected String remoteIp = null;

	/**
	 * 线程安全
	 */
	protected boolean threadSafe = false;

	/**
	 * 延时开通状态
	 */
	protected boolean delayOpen = false;
	/**
	 * 是否是事务 true:事务,false:非事务
	 */
	protected boolean transaction = false;

	/**
	 * 事件采用的session索引
	 */
	protected int sessionIndex = -1;

	/**
	 * 结果集缓存CACHE
	 */
	protected boolean cache = false;

	/**
	 * 缓存过期时间
	 */
	protected int cacheExpireTime = -1;

	/**
	 * 缓存的清除标记
	 */
	protected boolean tokenValid = false;

	/** Event 开始时间，截止时间 */
	private long startTime = 0L;
	/**
	 * Both times are only stored here and stay 0 until setEventStartTime or setEventStopTime is
	 * called.
	 */
	private long stopTime = 0L;

	/**
	 * 内部存储的数据封装对象
	 */
	protected Map<Object, Object> requestData = null;

	/**
	 * 初始化
	 */
	public void init() {
		// Replaces any existing map and discards earlier entries, whereas setValues adopts a map
		// the caller supplies.
		this.requestData = new HashMap<Object, Object>(6);
	}

	/**
	 * 获取 事件采用的session索引
	 * 
	 * @return sessionIndex 事件采用的session索引
	 */
	public int getSessionIndex() {
		return sessionIndex;
	}

	/**
	 * 设置 事件采用的session索引
	 * 
	 * @param pSessionIndex
	 *            事件采用的session索引
	 */
	public void setSessionIndex(int pSessionIndex) {
		this.sessionIndex = pSessionIndex;
	}

	/**
	 * 获取 是否是事务 true:事务,false:非事务
	 * 
	 * @return transaction 是否是事务 true:事务,false:非事务
	 */
	public boolean isTransaction() {
		return transaction;
	}

	/**
	 * 设置 是否是事务 true:事务,false:非事务
	 * 
	 * @param pTransaction
	 *            是否是事务 true:事务,false:非事务
	 */
	public void setTransaction(boolean pTransaction) {
		this.transaction = pTransaction;
	}

	/**
	 * 获取 延时开通数据库连接
	 * 
	 * @return delayOpen 是否是延时开通数据库连接
	 */
	public boolean isDelayOpen() {
		return delayOpen;
	}

	/**
	 * 设置 事延时开通数据库连接
	 * 
	 * @param b
	 *            延时开通数据库连接
	 */
	public void setDelayOpen(boolean b) {
		this.delayOpen = b;
	}

	/**
	 * 获取 远程主机地址
	 * 
	 * @return remoteIp 远程主机地址
	 */
	public String getRemoteIp() {
		return remoteIp;
	}

	/**
	 * 设置 远程主机地址，非空时启用远程调用
	 * 
	 * @param pRemoteIp
	 *            远程主机地址
	 */
	public void setRemoteIp(String pRemoteIp) {
		this.remoteIp = pRemoteIp;
		// Only ever switches remote calls on; an empty or null address leaves remoteCall as it
		// was, so turning it off needs setRemoteCall(false).
		if (!StringUtil.isEmpty(this.remoteIp)) {
			this.remoteCall = true;
		}
	}

	public boolean isRemoteCall() {
		return remoteCall;
	}

	public void setRemoteCall(boolean b) {
		this.remoteCall = b;
	}

	public boolean isEmpty() {
		// Returns true also before init or after release, when requestData is null.
		if (requestData == null || requestData.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取默认分页对象 PageList
	 * 
	 * @return PageList 分页对象
	 */
	public PageList getPageList() {
		// Reads the reserved key "pagelist", the same key setPageList(PageList) writes; a
		// non-PageList value there throws ClassCastException.
		return (PageList) get("pagelist");
	}

	/**
	 * 设置分页对象 PageList
	 * 
	 * @param pageList
	 *            分页对象 PageList
	 */
	public void setPageList(PageList pageList) {
		set("pagelist", pageList);
	}

	public Object get(Object key) {
		return requestData.get(key);
	}

	/**
	 * 获取 key 值的内容，如果为空，则使用默认值返回
	 * 
	 * @param key
	 *            名字
	 * @param defaultVal
	 *            默认 值
	 * @return
	 */
	public Object get(Object key, Object defaultVal) {
		// The default also applies when the key maps to an explicit null.
		Object o = requestData.get(key);
		if (o == null) {
			return defaultVal;
		} else {
			return o;
		}
	}

	public Integer getInteger(Object key) {
		Object obj = requestData.get(key);
		if (obj != null) {
			// Only Integer and String are accepted; a Long or Short under the key yields null
			// rather than a converted value.
			if (obj instanceof Integer) {
				return (Integer) obj;
			} else if (obj instanceof String) {
				return IntegerUtil.getInteger(obj, null);
			}
		}
		return null;
	}

	public Integer getInteger(Object key, Integer defaultVal) {
		Object obj = requestData.get(key);
		if (obj != null) {
			if (obj instanceof Integer) {
				return (Integer) obj;
			} else if (obj instanceof String) {
				return IntegerUtil.getInteger(obj, defaultVal);
			}
		}
		return defaultVal;
	}

	/**
	 * Same rules as the boxed-default overload; a Long value of 7 under the key still returns the
	 * default, not 7.
	 */
	public Integer getInteger(Object key, int defaultVal) {
		Object obj = requestData.get(key);
		if (obj != null) {
			if (obj instanceof Integer) {
				return (Integer) obj;
			} else if (obj instanceof String) {
				return IntegerUtil.getInteger(obj, Integer.valueOf(defaultVal));
			}
		}
		// For an absent key or an unsupported type, the primitive default is boxed into a new
		// Integer.
		return new Integer(defaultVal);
	}

	/**
	 * 根据指定键值key获取对应的String对象
	 * 
	 * @param key
	 *            - 要获取对象的对应键值key
	 * @return String - 返回requestData中对应key的String对象 <br/>
	 *         <=>requestData.get()
	 */
	public String getString(Object key) {
		Object object = requestData.get(key);
		// Both branches pass the value to StringUtil.dealNull; the cast only selects its String
		// overload.
		if (object instanceof String) {
			return StringUtil.dealNull((String) object);
		} else {
			return StringUtil.dealNull(object);
		}
	}

	public String getString(Object key, String _default) {
		Object object = requestData.get(key);
		if (object instanceof String) {
			return StringUtil.dealNull((String) object, _default);
		} else {
			return StringUtil.dealNull(object, _default);
		}
	}

	/**
	 * 根据指定键值key获取对应的List对象
	 * 
	 * @param key
	 *            - 要获取对象的对应键值key
	 * @return List - 返回requestData中对应key的List对象 <br/>
	 *         <=>requestData.get()
	 */
	public List<Object> getList(Object key) {
		Object object = requestData.get(key);
		// Returns null both for a missing key and for a value of any other type;
		// getPageList(Object) and getMap follow the same rule.
		if (object instanceof List) {
			return (List<Object>) object;
		} else {
			return null;
		}
	}

	/**
	 * 跟getList一样，同样获取requestData的数据，统一使用requestData来获取数据
	 * 
	 * @param key
	 * @return PageList 数据
	 */
	public PageList getPageList(Object key) {
		Object object = requestData.get(key);
		if (object instanceof PageList) {
			return (PageList) object;
		} else {
			return null;
		}
	}

	/**
	 * 根据指定键值key获取对应的Map对象
	 * 
	 * @param key
	 *            - 要获取对象的对应键值key
	 * @return Map - 返回requestData中对应key的Map对象 <br/>
	 *         <=>requestData.get()
	 */
	public Map getMap(Object key) {
		Object object = requestData.get(key);
		if (object instanceof Map) {
			return (Map) object;
		} else {
			return null;
		}
	}

	/**
	 * 向内部Map中添加一个String对象
	 * 
	 * @param key
	 *            放到Map中的键key值
	 * @param object
	 *            要放到Map中的值对象
	 * 
	 *            <=>requestData.put()
	 */
	public void setString(String key, String object) {
		set(key, object);
	}

	public void setBoolean(String key, Boolean object) {
		set(key, object);
	}

	public Boolean getBoolean(String key) {
		Object object = requestData.get(key);
		if (object instanceof Boolean) {
			return (Boolean) object;
		} else if (object instanceof String) {
			// Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" becomes
			// false.
			return Boolean.valueOf(object.toString());
		} else {
			return null;
		}
	}

	public Boolean getBoolean(String key, boolean defaultValue) {
		Object object = requestData.get(key);
		if (object instanceof Boolean) {
			return (Boolean) object;
		} else if (object instanceof String) {
			// A String that does not read as true gives false here, not defaultValue; the default
			// is used only when the key is absent or holds another type.
			return Boolean.valueOf(object.toString());
		} else {
			return defaultValue;
		}
	}

	public void setDouble(String key, Double object) {
		set(key, object);
	}

	public Double getDouble(String key) {
		Object object = requestData.get(key);
		if (object instanceof Double) {
			return (Double) object;
		} else if (object instanceof String) {
			// Integer or Long values are not widened to Double; they give null here.
			return DoubleUtil.getDouble(object, null);
		} else {
			return null;
		}
	}

	public Double getDouble(String key, Double defaultValue) {
		Object object = requestData.get(key);
		if (object instanceof Double) {
			return (Double) object;
		} else if (object instanceof String) {
			return DoubleUtil.getDouble(object, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public void setFloat(String key, Float object) {
		set(key, object);
	}

	public Float getFloat(String key) {
		Object object = requestData.get(key);
		if (object instanceof Float) {
			return (Float) object;
		} else if (object instanceof String) {
			// Float.parseFloat throws NumberFormatException on text such as "abc" or an empty
			// string, and unlike the other numeric getters there is no default to fall back on.
			return Float.parseFloat((String) object);
		} else {
			return null;
		}
	}

	public void setShort(String key, Short object) {
		set(key, object);
	}

	public Short getShort(String key) {
		Object object = requestData.get(key);
		if (object instanceof Short) {
			return (Short) object;
		} else if (object instanceof String) {
			return ShortUtil.getShort(object, null);
		} else {
			return null;
		}
	}

	public void setInteger(String key, Integer object) {
		set(key, object);
	}

	/**
	 * 向内部Map中添加一个List对象
	 * 
	 * @param key
	 * @param object
	 */
	public void setList(String key, List object) {
		set(key, object);
	}

	public void setPageList(String key, PageList object) {
		set(key, object);
	}

	/**
	 * 向内部Map中添加一个Map对象
	 * 
	 * @param key
	 * @param object
	 */
	public void setMap(String key, Map object) {
		set(key, object);
	}

	/**
	 * 向内部Map中添加一个Date对象
	 * 
	 * @param key
	 * @param object
	 */
	public void setDate(String key, Date object) {
		set(key, object);
	}

	public void set(Object key, Object obj) {
		// Most typed setters end here; a later put under the same key replaces the earlier value,
		// and a null value is stored as a mapping to null.
		requestData.put(key, obj);
	}

	/**
	 * 根据指定键值key获取对应的Long对象
	 * 
	 * @param key
	 *            - 要获取对象的对应键值key
	 * @return Long - 返回requestData中对应key的Long对象 <br/>
	 *         <=>requestData.get()
	 */
	public Long getLong(String key) {
		Object object = requestData.get(key);
		if (object instanceof Long) {
			return (Long) object;
		} else if (object instanceof String) {
			return StringUtil.getLong(object, null);
		} else {
			return null;
		}
	}

	public Long getLong(String key, Long defaultVal) {
		Object object = requestData.get(key);
		if (object instanceof Long) {
			return (Long) object;
		} else if (object instanceof String) {
			// A String goes to StringUtil.getLong with the caller's default; any other type,
			// including Integer, returns defaultVal.
			return StringUtil.getLong(object, defaultVal);
		} else {
			return defaultVal;
		}
	}

	/**
	 * 根据指定键值key获取对应的Date对象
	 * 
	 * @param key
	 *            - 要获取对象的对应键值key
	 * @return Date - 返回requestData中对应key的Date对象 <br/>
	 *         <=>requestData.get()
	 */
	public Date getDate(String key) {
		Object object = requestData.get(key);
		if (object instanceof Date) {
			return (Date) object;
		} else if (object instanceof String) {
			return DateUtil.getDate((String) object, "yyyy-MM-dd");
		} else {
			return null;
		}
	}

	/**
	 * 从request中获取开始时间
	 * 
	 * @param key
	 * @return beginDate
	 */
	public Date getBeginDate(String key) {
		Object object = requestData.get(key);
		if (object instanceof Date) {
			return (Date) object;
		} else if (object instanceof String && !StringUtil.isEmpty(object)) {
			// Appends midnight so a day-only string gives the first second of that day, while
			// getEndDate appends 23:59:59 for the last second, so the pair forms an inclusive
			// range.
			String beginDate = (String) object + " 00:00:00";
			return DateUtil.getDate(beginDate, "yyyy-MM-dd HH:mm:ss");
		}

		else {
			return null;
		}
	}

	/**
	 * 从request中获取结束时间
	 * 
	 * @param key
	 * @return endDate
	 */
	public Date getEndDate(String key) {
		Object object = requestData.get(key);
		if (object instanceof Date) {
			return (Date) object;
		} else if (object instanceof String && !StringUtil.isEmpty(object)) {
			String endDate = (String) object + " 23:59:59";
			return DateUtil.getDate(endDate, "yyyy-MM-dd HH:mm:ss");
		} else {
			return null;
		}
	}

	public Date getDate(String key, String format) {
		Object object = requestData.get(key);
		if (object instanceof Date) {
			return (Date) object;
		} else if (object instanceof String) {
			// Unlike getDate(String), the caller chooses the pattern passed to DateUtil.getDate.
			return DateUtil.getDate((String) object, format);
		} else {
			return null;
		}
	}

	public <T> List<T> getList(String key, Class<T> c) {
		Object object = requestData.get(key);
		// The Class argument only fixes T; nothing checks the element types, so a mismatch
		// surfaces where the caller reads an element.
		return (List<T>) object;
	}

	public <T> Set<T> getSet(String key, Class<T> c) {
		Object object = requestData.get(key);
		return (Set<T>) object;
	}

	/**
	 * 向内部Map中添加一个Long对象
	 * 
	 * @param key
	 *            放到Map中的键key值
	 * @param object
	 *            要放到Map中的值对象
	 * 
	 *            <=>requestData.put()
	 */
	public void setLong(String key, Long object) {
		// Writes the map directly rather than through set, with the same effect.
		requestData.put(key, object);
	}

	/**
	 * 获取该事件的内容,返回值为一Map对象
	 * 
	 * @return Map
	 */
	public Map<Object, Object> getValues() {
		return requestData;
	}

	public void setValues(Map<Object, Object> inputMap) {
		// Adopts the caller's map by reference, so later set calls change that map; a null
		// argument leaves the event as if init had not run.
		this.requestData = inputMap;
	}

	public void clearValues() {
		// Throws NullPointerException before init or after release.
		requestData.clear();
	}

	public void set(Object[] args) {
		// Expects alternating keys and values: {"a", 1, "b", 2} stores a→1 and b→2, while a null
		// array or an odd length such as 3 throws AppException before anything is stored.
		if (args == null || args.length % 2 != 0) {
			throw new AppException("The number of parameters error!");
		}
		for (int i = 0; i < args.length; i += 2) {
			set(args[i], args[i + 1]);
		}
	}

	public <T> T get(Class<T> cls) {
		// Creates an instance through ClassLoaderUtil and lets BeanUtils copy each map entry whose
		// key names a bean property; if populate throws one of the two reflection exceptions, the
		// instance is returned as far as it was filled.
		T o = ClassLoaderUtil.newInstance(cls);
		try {
			BeanUtils.populate(o, requestData);
		} catch (IllegalAccessException | InvocationTargetException e) {
		}
		return o;
	}

	public <T> T get(String key, Class<T> cls) {
		// Builds a bean from the whole map only on the first call for this key and caches it
		// there, so later calls return the same object even if other entries change.
		if (get(key) == null) {
			T o = get(cls);
			set(key, o);
			return o;
		} else {
			return (T) get(key);
		}
	}

	public void populate(Object o) {
		try {
			BeanUtils.populate(o, requestData);
		} catch (IllegalAccessException | InvocationTargetException e) {
		}
	}

	public void populate(String key, Object o) {
		// Fills the bean before storing it, so the bean itself is never copied into its own
		// properties.
		this.populate(o);
		set(key, o);
	}

	public void removeEventHandler(EventHandler handler) {
		// Handlers live as a Set under the reserved key "_handleKey" in requestData; when no set
		// exists yet, removal does nothing.
		Set<EventHandler> handlers = this.getSet("_handleKey",
				EventHandler.class);
		if (handlers != null) {
			handlers.remove(handler);
		}
	}

	public void addEventHandler(EventHandler handler) {
		Set<EventHandler> handlers = this.getSet("_handleKey",
				EventHandler.class);
		// The set is created on the first add, and as a HashSet it keeps one entry when the same
		// handler is added twice.
		if (handlers == null) {
			handlers = new HashSet<>();
			handlers.add(handler);
			this.set("_handleKey", handlers);
		}
		handlers.add(handler);
	}

	public Set<EventHandler> allHandlers() {
		// Returns null, not an empty set, until a handler has been added.
		return this.getSet("_handleKey", EventHandler.class);
	}

	public void setExecuteType(ExecuteType type) {
		this.set("_ExecuteTypeKey", type);
	}

	public ExecuteType getExecuteType() {
		// Any other type stored under "_ExecuteTypeKey" throws ClassCastException; an absent key
		// gives null.
		ExecuteType type = (ExecuteType) this.get("_ExecuteTypeKey");
		return type;
	}

	@Override
	public void release() {
		// Overrides without calling super, so the command class, user and name held by the base
		// class stay in place; only the data map is cleared and dropped, and init must run again
		// before reuse.
		if (requestData != null) {
			requestData.clear();
			requestData = null;
		}
	}

	/**
	 * 获取远程端口
	 * 
	 * @return int
	 */
	public int getRemotePort() {
		return remotePort;
	}

	/**
	 * 设置远程端口
	 * 
	 * @param i
	 */
	public void setRemotePort(int i) {
		remotePort = i;
	}

	/**
	 * 是否继续保持网络连接
	 * 
	 * @return
	 */
	public boolean isRemoteKeepAlive() {
		return remoteKeepAlive;
	}

	/**
	 * 设置是否继续保持网络连接
	 * 
	 * @param remoteKeepAlive
	 */
	public void setRemoteKeepAlive(boolean remoteKeepAlive) {
		this.remoteKeepAlive = remoteKeepAlive;
	}

	/**
	 * 获取远程主机组
	 * 
	 * @return List<? extends RemoteComputer>
	 * @see #setRemoteGroup
	 */
	public List<? extends RemoteComputer> getRemoteGroup() {
		return remoteGroup;
	}

	/**
	 * 
	 * 设置远程主机组，不为空时启用远程调用
	 * 
	 * @param r
	 */
	public void setRemoteGroup(List<? extends RemoteComputer> r) {
		this.remoteGroup = r;
		// Like setRemoteIp, this only switches remote calls on; an empty or null list leaves
		// remoteCall unchanged while isRemoteGroup turns false.
		if (remoteGroup != null && !remoteGroup.isEmpty()) {
			this.remoteCall = true;
		}
	}

	/**
	 * 判断是否指定了远程主机组
	 * 
	 * @return
	 */
	public boolean isRemoteGroup() {
		// Repeats the test in setRemoteGroup against the current list, so it can be false while
		// remoteCall stays true.
		if (remoteGroup != null && !remoteGroup.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否线程安全的
	 * 
	 * @return
	 */
	public boolean isThreadSafe() {
		return this.threadSafe;
	}

	/**
	 * 设置是否线程安全
	 * 
	 * @param b
	 */
	public void setThreadSafe(boolean b) {
		this.threadSafe = b;
	}

	/**
	 * 执行结果是否缓存下来。 true 表示缓存, false 表示不缓存。
	 * 
	 * @return boolean
	 */
	public boolean isCache() {
		return cache;
	}

	/**
	 * 设置执行结果是否缓存下来。 true 表示缓存, false 表示不缓存，默认为不缓存。
	 * 
	 * @param cache
	 */
	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * 缓存的清除标记
	 * @return the tokenValid
	 */
	public boolean isTokenValid() {
		return tokenValid;
	}

	/**
	 * @param tokenValid
	 *               the tokenValid to set
	 */
	public void setTokenValid(boolean tokenValid) {
		this.tokenValid = tokenValid;
	}

	/**
	 * 缓存过期时间，默认为-1
	 * 
	 * @return int
	 */
	public int getCacheExpireTime() {
		return cacheExpireTime;
	}

	/**
	 * 设置缓存过期时间
	 * 
	 * @param cacheExpireTime
	 *              缓存过期时间
	 */
	public void setCacheExpireTime(int cacheExpireTime) {
		this.cacheExpireTime = cacheExpireTime;
	}

	/**
	 * 获取命令组件日志记录模式 事件日志记录的处理模式:
	 * 
	 * @return LogMode 事件日志记录的处理模式
	 */
	public LogMode getLogMode() {
		return logMode;
	}

	/**
	 * 设置事件日志记录的处理模式
	 * 
	 * @param logMode
	 *            事件日志记录的处理模式
	 */
	public void setLogMode(LogMode logMode) {
		this.logMode = logMode;
	}

	/**
	 * 获取事件开始时间
	 * 
	 * @return long
	 */
	public long getEventStartTime() {
		return this.startTime;
	}

	/**
	 * 设置事件开始时间
	 * 
	 * @param startTime
	 */
	public void setEventStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取事件结束时间
	 * 
	 * @return long
	 */
	public long getEventStopTime() {
		return this.stopTime;
	}

	/**
	 * 设置事件结束时间
	 * 
	 * @param stopTime
	 */
	public void setEventStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public String getUserIp() {
		// The caller address is kept in requestData under the reserved key "_request_user_ip"; a
		// non-String value there reads as null.
		Object o = this.requestData.get("_request_user_ip");
		if (o instanceof String) {
			return (String) o;
		}
		return null;
	}

	public void setUserIp(String ip) {
		this.requestData.put("_request_user_ip", ip);
	}

	public String getUserId() {
		// Null when no user profile has been set.
		return user != null ? user.getUserId() : null;
	}


}
