/*
 * Declares the security hooks for events: securityUser works on a request and its response, and
 * securityCheck tests a request against a mapping, each signalling failure through
 * AuthenticationException or AuthorizationException.
 */
package com.dortalor.event.auth;

import com.dortalor.event.EventMapping;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AuthenticationException;
import com.dortalor.exception.AuthorizationException;

public interface EventSecurity {
	public abstract void securityUser(EventRequest req, EventResponse resp)
			throws AuthenticationException, AuthorizationException;

	public abstract void securityCheck(EventRequest req, EventMapping mapping)
			throws AuthenticationException, AuthorizationException;
}
