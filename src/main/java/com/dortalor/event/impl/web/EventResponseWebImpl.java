/*
 * Collects output for a servlet response: error messages go into a String map stored under
 * "_errors" and cookies into a list under "_cookies". The scope, success mapping and error mapping
 * are plain fields, with scope starting as "request". The two keyed addError methods write the
 * same way and create the map on first use, while the keyless forms generate or supply their own
 * keys. hasError, clearErrors and errorsToString read that map back.
 */
package com.dortalor.event.impl.web;

import com.dortalor.event.EventRequest;
import com.dortalor.event.impl.AbstractEventResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class EventResponseWebImpl extends AbstractEventResponse {

	private static final long serialVersionUID = -6809833335929711423L;
	
	protected String scope = "request";
	private String successMapping = null;
	private String errorMapping = null;
	/**
	 * Counter that gives each keyless error its own key, so those messages do not overwrite one
	 * another.
	 */
	private int errorKey = 0;
	/**
	 * property不被使用，只按key保存错误信息
	 */
	public void addError(String property,String key,String error){
		
		Map<String,String> errors = (Map<String,String>)(Map)this.getMap("_errors");
		if(errors==null){
			errors = new HashMap();
			set("_errors",errors);
		}
		errors.put(key,error);
	}
	public void addError(String key,String error){
		
		Map<String,String> errors = (Map<String,String>)(Map)this.getMap("_errors");
		if(errors==null){
			errors = new HashMap();
			set("_errors",errors);
		}
		errors.put(key,error);
	}
	public void addError(String error) {
		// Example: two calls store keys "0" and "1"; the counter belongs to the instance and is
		// not reset by clearErrors.
		this.addError("_errorName",String.valueOf(errorKey++),error);
	}
	
	public void addErrorKey(String key){
		// Stores an empty message, so hasError becomes true while errorsToString adds nothing for
		// this key.
		this.addError("_errorName",key,"");
	}
	public boolean hasError() {
		
		Map<?,?> errors = getMap("_errors");
		return (errors != null && !(errors.isEmpty()));
	}

	public void saveErrors(HttpServletRequest request) {
	}

	public void clearErrors() {
		Map<?,?> errors = getMap("_errors");
		if(errors != null){
			errors.clear();
		}
	}

	public void saveValues(EventRequest request) {//do nothing
	}

	public String getMapping() {
		
		return successMapping;
	}

	public void setErrorMapping(String errorMapping) {
		this.errorMapping = errorMapping;
	}

	public String getErrorMapping() {
		
		return this.errorMapping;
	}

	public void setMapping(String mapping) {
		this.successMapping = mapping;
	}

	public String errorsToString() {
		StringBuilder toString = new StringBuilder();
		Map errors = getMap("_errors");
		if(errors!=null){
			for(Object errorKey:errors.keySet()){
				toString.append(errors.get(errorKey));
			}
		}
		return toString.toString();
	}
	
	public String getErrors() {
		return this.errorsToString();
	}
	
	public String getScope(){
		return this.scope;
	}
	public void setScope(String scope){
		this.scope = scope;
	}
	
	public void addCookie(Cookie c){
		if(c == null) return;
		List<Cookie> cookies = (List<Cookie>)get("_cookies");
		// The list is written back after each add so that a newly created list gets stored; a null
		// cookie is ignored before this point.
		if(cookies == null)
			cookies = new ArrayList<Cookie>(1);
		cookies.add(c);
		set("_cookies", cookies);
	}
	public Cookie[] getCookies() {
		List<Cookie> cookies = (List<Cookie>)get("_cookies");
		// A missing or empty list gives null, not an empty array.
		if(cookies == null || cookies.isEmpty())
			return null;
		else
			return cookies.toArray(new Cookie[cookies.size()]);
	}
}
