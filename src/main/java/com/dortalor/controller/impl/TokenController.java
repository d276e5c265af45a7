/*
 * Detects a repeated submit by hashing the client and the request contents into a long and
 * comparing it with the hash that the previous call stored in the HTTP session. isTokenValid
 * chains getTokenKey, getTokenValue, getToken and saveToken in that order. The session attribute
 * "_command_token" is the only state kept.
 */
package com.dortalor.controller.impl;

import com.dortalor.controller.IController;
import com.dortalor.event.EventRequest;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class TokenController implements IController
{
	public final static String MID = "tokenController";

	public TokenController()
	{
		
	}
	
	public void destory() 
	{
		
	}

	public void init() 
	{
		
	}
	
	private Long getTokenKey(EventRequest request)
	{
		// Builds a 17/37 hash over the User-Agent, the user id and the remote IP, where a null
		// part contributes 0 and long overflow wraps silently. With all three null: 17*37=629,
		// 629*37=23273, 23273*37=861101.
		long code = 17;
		String agent = request.getHttpRequest()!=null?request.getHttpRequest().getHeader("User-Agent"):null;
		code = ((agent!=null?agent.hashCode():0)+code*37);
		code = ((request.getUserId()!=null?request.getUserId().hashCode():0)+code*37);
		code = ((request.getRemoteIp()!=null?request.getRemoteIp().hashCode():0)+code*37);
		return code;
	}
	
	@SuppressWarnings("unchecked")
	private Long getTokenValue(Long code,EventRequest request)
	{
		// Extends the client hash with the event name and then with each key and value in the
		// map's iteration order. The same values iterated in a different order can therefore give
		// a different token.
		code = ((request.getEventName()!=null?request.getEventName().hashCode():0)+code*37);
		Map args = request.getValues();
		Iterator iterator = args.keySet().iterator();
		while(iterator.hasNext())
		{
			Object key = iterator.next();
			Object value = args.get(key);
			code = ((key!=null?key.hashCode():0)+code*37);
			code = ((value!=null?value.hashCode():0)+code*37);
		}
		return code;
	}
	
	private Long getToken(HttpServletRequest request)
	{
		if(request != null)
		{
			// getSession() creates a session when none exists, so on a first call the stored token
			// is null and the comparison is false.
			HttpSession session = request.getSession();
			if(session != null)
			{
				return (Long)session.getAttribute("_command_token");
			}
		}
		return null;
	}
	
	private void saveToken(HttpServletRequest request,Long value)
	{
		if(request != null)
		{
			HttpSession session = request.getSession();
			if(session != null)
			{
				session.setAttribute("_command_token", value);
			}
		}
	}
	
	/**
	 * Every call stores its token in the session and returns true when it equals the token of the
	 * call before it, so only a repeat of the previous submit returns true.
	 */
	public boolean isTokenValid(EventRequest request)
	{
		Long tokenkey = this.getTokenKey(request);
		Long tokennew = this.getTokenValue(tokenkey,request);
		Long tokenold = this.getToken(request.getHttpRequest());
		// The new token is saved before the comparison, so the next call compares against this
		// request even when this one returns true.
		this.saveToken(request.getHttpRequest(),tokennew);
		return tokennew.equals(tokenold);
	}

	public String getMID() 
	{
		return MID;
	}

}
