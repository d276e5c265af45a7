/*
 * Holds the results of an executed event in a key/value map. init creates the map only when none
 * exists, and most getters and setters dereference data directly, so init or setValues must come
 * first. Typed getters cast the stored value without conversion, so a value of another type throws
 * ClassCastException.
 */
package com.dortalor.event.impl;

import com.dortalor.event.EventResponse;
import com.dortalor.pagelist.PageList;
import com.dortalor.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件响应对象，用于存储事件执行后的结果
 */
public abstract class AbstractEventResponse extends AbstractEventImpl
		implements EventResponse {

	private static final long serialVersionUID = -919913638167927847L;

	/**
	 * 内部存储的数据封装对象
	 */
	protected Map<Object, Object> data = null;

	public void init() {
		// Keeps an existing map, so values placed through setValues before init survive.
		if (data == null) {
			this.data = new HashMap<Object, Object>(6);
		}
	}

	public String getString(Object key) {
		Object object = data.get(key);
		if (object == null) {
			return null;
		} else if (object instanceof String) {
			return (String) object;
		} else {
			// Non-String values are rendered with toString, so Integer 42 becomes "42".
			return object.toString();
		}
	}

	public void addValues(Map<Object, Object> map) {
		data.putAll(map);
	}

	public List<Object> getList() {
		// Reads the fixed key "list"; getPageList() and getMap() likewise use "pagelist" and
		// "map".
		return (List) data.get("list");
	}

	public PageList getPageList(Object key) {
		return (PageList) data.get(key);
	}

	public void setPageList(Object key, PageList page) {
		data.put(key, page);
	}

	public Long getLong(String key) {
		return (Long) (data.get(key));
	}

	public void setLong(String key, Long value) {
		data.put(key, value);
	}

	public Double getDouble(String key) {
		return (Double) (data.get(key));
	}

	public void setDouble(String key, Double value) {
		data.put(key, value);
	}

	public void setBoolean(String key, Boolean value) {
		this.data.put(key, value);
	}

	public Boolean getBoolean(String key) {
		return (Boolean) this.data.get(key);
	}

	public Integer getInteger(String key) {
		return (Integer) this.data.get(key);
	}

	public void setInteger(String key, Integer value) {
		this.data.put(key, value);
	}

	public Date getDate(String key) {
		return (Date) this.data.get(key);
	}

	public void setDate(String key, Date value) {
		this.data.put(key, value);
	}

	public void setString(String key, String value) {
		this.data.put(key, value);
	}

	public List<Object> getList(String key) {
		Object object = this.data.get(key);
		return (List<Object>) object;
	}

	public void setList(String key, List value) {
		this.data.put(key, value);
	}

	public <T> List<T> getList(String key, Class<T> c) {
		return (List<T>) data.get(key);
	}

	public void setShort(String key, Short value) {
		this.data.put(key, value);
	}

	public Short getShort(String key) {
		return (Short) this.data.get(key);
	}

	public PageList getPageList() {
		return (PageList) this.data.get("pagelist");
	}

	public Map<Object, Object> getMap() {
		return (Map<Object, Object>) this.data.get("map");
	}

	public void setMap(String key, Map<?, ?> object) {
		set(key, object);
	}

	public Map<Object, Object> getMap(Object key) {
		return (Map<Object, Object>) this.data.get(key);
	}

	public Map<Object, Object> getValues() {
		return data;
	}

	public Object get(Object key) {
		return data.get(key);
	}

	public void set(Object key, Object obj) {
		data.put(key, obj);
	}

	public void setValues(Map<Object, Object> map) {
		// With a map already in place the entries are copied into it, so the caller's map is not
		// shared; with none, the caller's map is adopted by reference.
		if (this.data != null) {
			this.data.clear();
			// A null argument leaves the existing map empty.
			if (map != null)
				this.data.putAll(map);
		} else {
			this.data = map;
		}
	}

	public String getMessage() {
		return StringUtil.dealNull(get("message"));
	}

	/**
	 * @param str
	 *           put your new message here. you can put the multiple message
	 *           here to ,and split these massage as you like.
	 */
	public void setMessage(String str) {
		this.set("message", str);
	}

	public void setLastCacheTime(long time) {
		// The long is autoboxed to Long, which is what getLastCacheTime casts back to.
		this.set("_eventLastCacheTime", time);
	}

	public long getLastCacheTime() {
		// Unboxing throws NullPointerException if setLastCacheTime was never called on this
		// response.
		return this.getLong("_eventLastCacheTime");
	}

	@Override
	public void release() {
		// Also overrides without calling super, so the base fields stay set and init must run
		// again before further use.
		if (data != null) {
			data.clear();
			data = null;
		}

	}

}
