/*
 * Wraps a live servlet request: init copies every request parameter, the session user and the
 * client address into the inherited data map, and the getters then read from that map or from the
 * request itself. The servlet request is held in a transient field, so it is null after
 * serialization. Methods that need it then fall back to the map, return null, or throw
 * AppException, as the referer methods do. Paging objects are built by PageListFactory from the
 * request, from requestData, or from this wrapper.
 */
package com.dortalor.event.impl.web;

import com.dortalor.command.Command;
import com.dortalor.event.impl.AbstractEventRequest;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.exception.AppException;
import com.dortalor.pagelist.PageList;
import com.dortalor.pagelist.PageListFactory;
import com.dortalor.util.DoubleUtil;
import com.dortalor.util.IntegerUtil;
import com.dortalor.util.LongUtil;
import com.dortalor.util.StringUtil;

import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 网络request的包装类
 * 
 * 包括session,cookies,httpheaders，request等
 *
 */
public class EventRequestWebImpl extends AbstractEventRequest {
	
	private static final long serialVersionUID = -1785059341471527906L;
	
	/**
	 * Transient, so it is not serialized with the event data and must be set again, through the
	 * constructor or setHttpRequest, before init or the referer methods are used.
	 */
	private transient HttpServletRequest httpRequest = null;
	
	public EventRequestWebImpl(){}
	/**
	 * Only stores the request and the command class; parameters are not copied until init is
	 * called.
	 */
	public EventRequestWebImpl(HttpServletRequest request, Class<? extends Command> clsCommand){
		
		this.setHttpRequest(request);
		this.setEventClass(clsCommand);
		
	}
	public EventRequestWebImpl(String eventName){
		this.setEventName(eventName);
	}
	@Override
	public boolean equals(Object obj){
		
		boolean is = false;
		EventRequestWebImpl impl = null;
		if(this == obj){
			is = true;
			return is;
		}
		if(obj instanceof EventRequestWebImpl){
			impl = (EventRequestWebImpl)obj;
			is = super.equals(impl);
			if(!is)return is;
			
		}
		return is;
	}
	
		
	@Override
	public void init(){
		
		super.init();
		
		if(httpRequest!=null){
        	// getSession(false) never creates a session, so an anonymous request leaves the user
        	// unset instead of starting a new session.
        	HttpSession session = httpRequest.getSession(false);
			Enumeration<?> en = httpRequest.getParameterNames();
			String name = null;
			String value = null;
			while(en.hasMoreElements()){
				// getParameter returns only the first value of a repeated parameter, so ?id=1&id=2
				// is stored as "1"; getStrings reads the request again to see both values.
				name = StringUtil.dealNull(en.nextElement());
				value = StringUtil.dealNull(httpRequest.getParameter(name));
				set(name,value);
			}
			
			
			if(session!=null){
				setUser((IUserProfile)session.getAttribute("userInfo"));
			}
			set("_request_user_ip",httpRequest.getRemoteAddr());
		}
	}
	
	public void setPageList(int pageNum) {
		set("pagelist", PageListFactory.createOfPage(pageNum,httpRequest));
	}
	/**
	 * 将请求中的参数，包括httpRequest和Map中的参数封装成分页对象数据
	 * 注意：使用这种方式生成分布对象，从分页对象中取得的参数是从Map中取得和httpRequest中取得的所有参数
	 */
	public PageList createPageList() {
		return PageListFactory.createOfFrom(requestData);
	}
	public void setPageList(String key,int pageNum) {
		set(key, PageListFactory.createOfPage(pageNum,httpRequest));
	}

	/**
	 * Prefers getParameterValues so that repeated parameters return every value; only when the
	 * request is absent or lacks the key does it fall back to the stored value, splitting a String
	 * on commas.
	 */
	public String[] getStrings(String key){
		
		String[] args = null;
		if(httpRequest!=null){
			args = httpRequest.getParameterValues(key);
		}
		if(args==null){
			Object object = get(key);
			if(object!=null){
				if(object instanceof String[]){
					args = (String[])object;
				}else if(object instanceof String){
					String str = (String)object;
					args = StringUtil.toArray(str,",");
				}
			}
		}
		return args;
	}
	/**
	 * 注意：使用Map方式传入的参数直接转成Long，不需要解析成String
	 */
	public Long[] getLongs(String key) {
		
		Long[] args = null;
		// Reads requestData directly instead of through get, so a Long[] placed in the map by code
		// is returned as the same array without any String parsing.
		Object src = requestData.get(key);
		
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
	/**
	 * 注意：使用Map方式传入的参数直接转成Integer，不需要解析成String
	 */
	public Integer[] getIntegers(String key){
		
		Integer[] args = null;
		Object src = requestData.get(key);
		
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
	public HttpServletRequest getHttpRequest() {
		return httpRequest;
	}
	public void setHttpRequest(HttpServletRequest request) {
		this.httpRequest = request;
	}
	public void setPageList(HttpServletRequest request, int pageNum){
		set("pagelist", PageListFactory.createOfPage(pageNum,request));
	}
	public void setPageList(String key,HttpServletRequest request,int pageNum){
		set(key, PageListFactory.createOfPage(pageNum,request));
	}
	public PageList createPageList(int pageNum) {
		return PageListFactory.createOfPage(pageNum, this);
	}
	public PageList createPageList(String pageName,int pageNum){
		return PageListFactory.createOfPage(pageName, pageNum, this);
	}

	public void keepRequestReferer(){
		if(httpRequest==null){
			throw new AppException("httpRequest is empty!");
		}
		String referer = httpRequest.getHeader("referer");
		// getSession() creates a session when none exists, and the header may be absent, giving
		// null; getKeepRequestReferer can read the value back only within the same session.
		httpRequest.getSession().setAttribute("_referer", referer);
	}
	public String getKeepRequestReferer(){
		if(httpRequest==null){
			throw new AppException("httpRequest is empty!");
		}
		return (String)httpRequest.getSession().getAttribute("_referer");
	}
	@Override
	public Cookie[] getCookies() {
		if(httpRequest != null) 
			return httpRequest.getCookies();
		else
			return null;
	}
}
