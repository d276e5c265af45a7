/*
 * Wraps request data for the App (Spring MVC) side, where no servlet request is attached, so every
 * value comes from the inherited key/value store reached through get and setString. The array
 * getters read one key and accept an already typed array, a String array converted element by
 * element, or a single comma-separated String split on commas. A missing key or any other stored
 * type yields null. The servlet, paging, referer and cookie methods do nothing or return null, so
 * callers cannot rely on them here.
 */
package com.dortalor.event.impl.app;

import com.dortalor.event.impl.AbstractEventRequest;
import com.dortalor.pagelist.PageList;
import com.dortalor.util.DoubleUtil;
import com.dortalor.util.IntegerUtil;
import com.dortalor.util.LongUtil;
import com.dortalor.util.StringUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 从App(Spring MVC)取得的数据的包装类
 * 
 * 包括session,cookies,httpheaders，request等
 *
 */
public class EventRequestAppImpl extends AbstractEventRequest {
	
	private static final long serialVersionUID = -1785059341471527906L;

	public HttpServletRequest getHttpRequest() {
		return null;
	}
	public void setHttpRequest(HttpServletRequest request) {//do nothing
	}
	public void setPageList(HttpServletRequest request, int pageNum){//do nothing
	}
	public void setPageList(String key,HttpServletRequest request,int pageNum){//do nothing
	}
	public void setPageList(int pageNum) {//do nothing
	}
	public void setPageList(String key,int pageNum) {//do nothing
	}
	public PageList createPageList(String pageName,int pageNum){//do nothing
		return null;
	}	
	/**
	 * Example: a stored value "a,b" is split on "," by StringUtil.toArray, while a stored String[]
	 * is returned as the same array reference, not a copy.
	 */
	public String[] getStrings(String key){
	
		String[] args = null;
		Object object = get(key);
		
		if(object instanceof String[]){
			args = (String[])object;
		}else if(object instanceof String){
			String str = (String)object;
			args = StringUtil.toArray(str,",");
		}
		
		return args;
	}
	public Long[] getLongs(String key) {
		
		Long[] args = null;
		Object src = get(key);
		
		// Conversion keeps the source length and order: each element of a String[] goes through
		// LongUtil.getLong with null as its second argument, filling exactly one position per
		// input element.
		if(src!=null){
			if(src instanceof Long[]){
				args = (Long[])src;
			}else if(src instanceof String[]){
				String[] strs = (String[])src;
				args = new Long[strs.length];
				for(int i=0;i<strs.length;i++){
					args[i] = LongUtil.getLong(strs[i],null);
				}
			}else if(src instanceof String){
				String str = (String) src;
				args = LongUtil.toArray(str,",");
			}
		}
		return args;
		
	}
	public Integer[] getIntegers(String key){
		
		Integer[] args = null;
		Object src = get(key);
		
		if(src!=null){
			if(src instanceof Integer[]){
				args = (Integer[])src;
			}else if(src instanceof String[]){
				String[] strs = (String[])src;
				args = new Integer[strs.length];
				for(int i=0;i<strs.length;i++){
					args[i] = IntegerUtil.getInteger(strs[i],null);
				}
			}else if(src instanceof String){
				String str = (String) src;
				args = IntegerUtil.toArray(str,",");
			}
		}
		return args;
		
	}
	public Double[] getDoubles(String key){
	
		Double[] args = null;
		Object src = get(key);
		
		if(src!=null){
			if(src instanceof Double[]){
				args = (Double[])src;
			}else if(src instanceof String[]){
				String[] strs = (String[])src;
				args = new Double[strs.length];
				for(int i=0;i<strs.length;i++){
					args[i] = DoubleUtil.getDouble(strs[i],null);
				}
			}else if(src instanceof String){
				String str = (String) src;
				args = DoubleUtil.toArray(str,",");
			}
		}
		return args;
		
	}
	
	
	public PageList createPageList(){
		return null;
	}
	@Override
	public void setUserIp(String ip){
		// Uses the same "_request_user_ip" key that the web request fills from the remote address
		// during init, so readers look up one key for both wrappers.
		setString("_request_user_ip",ip);
	}
	public PageList createPageList(int pageNum) {
		return null;
	}
	public void keepRequestReferer(){
		//do nothing
	}
	public String getKeepRequestReferer(){
		return null;
	}
	@Override
	public Cookie[] getCookies() {
		// do nothing here
		return null;
	}
}
