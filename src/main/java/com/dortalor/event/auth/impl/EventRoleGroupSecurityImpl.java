package com.dortalor.event.auth.impl;

import com.dortalor.event.EventMapping;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.auth.EventSecurity;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.exception.AuthenticationException;
import com.dortalor.exception.AuthorizationException;
import com.dortalor.util.StringUtil;

public class EventRoleGroupSecurityImpl implements EventSecurity {

	@Override
	public void securityCheck(EventRequest req, EventMapping mapping) throws AuthenticationException,
			AuthorizationException {
		IUserProfile user = req.getUser();
		// Null or empty role ids leave the mapping open: the method returns without looking at the
		// user or groups.
		String[] roleIds = mapping.getRoleIds();
		String[] groups = mapping.getGroups();
		
		/*
		 * When roles are required, a missing user raises AuthenticationException.
		 * A logged-in user passes if one of the roles matches the user's role or is "user",
		 * or if one of the user's groups is listed; otherwise AuthorizationException is raised.
		 */
		
		if(roleIds!=null && roleIds.length>0) {
			if(user==null) {
				throw new AuthenticationException();
			}
			
			if(user!=null) {
				for(String role: roleIds) {
					if(StringUtil.equals(role, user.getRoleId())) 
						return;
					if(StringUtil.equals(role, "user")) 
						return;					
				}
				
				if(groups != null) {
					// The user's group id holds a comma-separated list; if it yields no array,
					// access is denied.
					String[] useGroups = StringUtil.toArray(user.getGroupId(), ",");
					if(useGroups != null) {
						boolean found = false;
						for(String  gx: useGroups) {
							for(String gy: groups) {
								if(StringUtil.equals(gy, gx)) {
									found = true;
									break;
								}
							}
						}
						
						// Any one shared group grants access; otherwise control falls through to
						// AuthorizationException.
						if(found==true) return;
					}
				}
				throw new AuthorizationException();
			}
		}

	}

	@Override
	public void securityUser(EventRequest req, EventResponse resp)
			throws AuthenticationException, AuthorizationException {

	}

}
