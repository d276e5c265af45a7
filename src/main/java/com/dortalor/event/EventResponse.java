/*
 * Declares the contract for the result of handling an event. It covers a key/value store with
 * typed getters and setters, page lists, a success or failure message, collected errors, a scope,
 * and mapping targets for normal and error outcomes. It also holds cookies to send and a
 * last-cache time. saveValues takes an EventRequest and saveErrors takes a servlet request, so an
 * implementation works alongside both. Only signatures appear here, so how keys, scopes and errors
 * are stored is left to the implementing classes.
 */
package com.dortalor.event;

import com.dortalor.pagelist.PageList;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Several signatures below use raw List and Map types, which is why rawtypes warnings are
 * suppressed.
 */
@SuppressWarnings("rawtypes")
public interface EventResponse  {
	/**
	 * 对应EventRequest的key值
	 */
	public static final String ACTION = "action";
	/**
	 * These constants are fixed lowercase strings that nothing in this interface refers to.
	 */
	public static final String PAGE = "page";
	public static final String REQUEST = "request";
	public static final String SESSION = "session";
	public static final String OTHER = "other";
  
  
	public void init();

  /**
   * 获取键值对. 业务开发人员也可以直接使用这些键值对
   * 
   */
  public Map<Object, Object> getValues();

  /**
   * 设置键值对
   * 
   */
  public void setValues(Map<Object, Object> data);
  
  public void addValues(Map<Object, Object> data);

  /**
   * 根据键值获取某一个键值对
   * 
   */
  public Object get(Object key);


  /**
   * 根据键值设置某一个键值对
   * 
   */
  public void set(Object key, Object value);
  
 
  /**
   * 获取某一个键值对
   * 
   */
  public PageList getPageList(Object key);
  /**
   * 设置某一个键值对
   * 
   */
  public void setPageList(Object key,PageList pl);

  /**
   * 获取请求是否成功或者失败消息
   *
   */
  public String getMessage();
  
  /**
   * 设置请求是否成功或者失败消息
   *
   */
  public void setMessage(String aMessage);
 
  
  public Long getLong(String attr);
  
  public Integer getInteger(String attr);
  
  public Short getShort(String attr);
  
  public Double getDouble(String attr);
  
  public Boolean getBoolean(String attr);
  
  public Date getDate(String attr);

  public List getList();
  
  public String getString(Object key);
  
  public void setString(String attr,String value);
  
  public void setInteger(String attr,Integer value);
  
  public void setDouble(String attr,Double value);
  
  public void setBoolean(String attr,Boolean value);

  public void setLong(String attr,Long value);
  
  public void setDate(String attr,Date value);
  
  public void setShort(String attr,Short value);
  
  public void setList(String attr,List value);
  
  public List getList(String attr);
  
  <T> List<T> getList(String attr,Class<T> clazz);

  PageList getPageList();
  /**
   * 获取键值对. 业务开发人员也可以直接使用这些键值对
   * 
   */
  Map<Object, Object> getMap();

  /**
   * 获取键值对. 业务开发人员也可以直接使用这些键值对
   * 
   */
  Map<Object, Object> getMap(Object key);
  
  /**
   * The three-, two- and one-argument overloads let callers omit the link or the key when
   * recording an error.
   */
  public void addError(String error,String key,String link);
  
  public void addError(String error,String key);
  
  public void addError(String error);
  
  public void addErrorKey(String key);
  
  /**
   * 清除错误
   */
  public void clearErrors();

  /**
   * 是否存在错误
   * @return
   */
  public boolean hasError();
  /**
   * 将错误保存到Request中
   * @param request
   */
  public void saveErrors(HttpServletRequest request);  
  /**
   * 获取Scope
   * @return
   */
  String getScope();
  /**
   * 设置Scope
   * @param scope
   */
  void setScope(String scope);
  
  /**
   * 将EventRequest中的属性移交到EventResponse中保存,
   * 主要使用在请求中,一些孤立的属性值需要传递到
   * 相应的页面中.
   * @param aRequest EventRequest
   */
  void saveValues(EventRequest aRequest);
  
  /**
   * The normal and error mappings are held separately; choosing between them is left to the code
   * that uses the response.
   */
  String getMapping();
  
  void setMapping(String mapping);
  
  String getErrorMapping();
  
  void setErrorMapping(String errorMapping);
  
  String errorsToString();
  
  public String getErrors();
  
  public void release();
  
  /**
   * 最后一次访问命令时间
   * @return
   */
  public long getLastCacheTime();
  /**
   * 设置最后一次访问命令时间
   * @param lastCacheTime
   */
  public void setLastCacheTime(long lastCacheTime);//最后缓存时间
  
  public void addCookie(Cookie cookie);
 
  public Cookie[] getCookies();
}
