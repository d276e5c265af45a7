/*
 * Collects output for the App (Spring MVC) model: errors go into a map stored under "_errors" in
 * the inherited data, and the success and error mapping names are kept in two fields. Every
 * addError variant funnels into the three-argument form, which creates the map on first use and
 * stores one EventError per key. hasError, clearErrors and errorsToString all read that same map,
 * while scope, cookies and request saving do nothing.
 */
package com.dortalor.event.impl.app;

import com.dortalor.event.EventRequest;
import com.dortalor.event.error.EventError;
import com.dortalor.event.impl.AbstractEventResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 
 * 向APP(Spring MVC)输出的数据包装类
 * 
 * 基本与App不相关，用于再App中生成Model数据
 * 
 * 
 *
 */
public class EventResponseAppImpl extends AbstractEventResponse {

	private static final long serialVersionUID = -6809833335929711423L;
	
	
	private String successMapping = null;
	private String errorMapping = null;
	
	/**
	 * 错误信息以key保存在"_errors"中，同一个key的错误会被覆盖
	 */
	public void addError(String property,String key,String error){
		
		Map<String,EventError> errors = (Map<String,EventError>)(Map)this.getMap("_errors");
		// The map is created lazily and registered before the put, so later getMap calls find the
		// same instance that received the error.
		if(errors==null){
			errors = new HashMap();
			set("_errors",errors);
		}
		errors.put(key,new EventError(key,property,error));
		
	}
	/**
	 * 所有通过这种方式输出的错误共用同一个key，只保留最后一个
	 */
	public void addError(String error) {
		this.addError("_errorName","_errorId",error);
	}
	
	public void addErrorKey(String key){//do nothing
	}
	public boolean hasError() {
		
		Map<?,?> errors = getMap("_errors");
		// A missing map and an empty one, for example after clearErrors, both report no error.
		return (errors != null && !(errors.isEmpty()));
	}

	public void clearErrors() {
		
		Map<?,?> errors = getMap("_errors");
		if(errors != null){
			errors.clear();
		}
	}

	public void saveErrors(HttpServletRequest request) {//do nothing
	}

	public void saveValues(EventRequest request) {//do nothing
	}

	public String getMapping() {
		
		return successMapping;
	}

	public void setErrorMapping(String mapping) {
		this.errorMapping = mapping;
	}

	public String getErrorMapping() {
		
		return this.errorMapping;
	}

	public void setMapping(String mapping) {
		this.successMapping = mapping;
	}

	public String errorsToString() {
		StringBuilder toString = new StringBuilder();
		Map<String,EventError> errors = (Map<String,EventError>)(Map)getMap("_errors");
		if(errors!=null){
			Set<String> keys = errors.keySet();
			// Messages are joined with no separator, in HashMap iteration order, so the order of
			// several errors is not guaranteed.
			for(String key : keys){
				toString.append(errors.get(key).getMessage());
			}
		}
		return toString.toString();
	}
	
	public String getErrors() {
		return this.errorsToString();
	}
	
	
	
	public void addError(String key, String error){
		this.addError("_errorName",key,error);
	}
	public String getScope(){
		
		return null;
	}
	public void setScope(String scope){
	}
	/**
	 * 输出的数据Model不需要Cookie的功能
	 */
	@Override
	public void addCookie(Cookie cookie){
		//do nothing
	}
	@Override
	public Cookie[] getCookies() {
		// do nothing here
		return null;
	}
	
}
