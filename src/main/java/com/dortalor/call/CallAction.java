/*
 * Wraps one command call: the constructor builds a request for the named command and a matching
 * response, the setters fill the request, and execute sends it through CallHelper.doCall. On any
 * exception, execute keeps the response from the constructor and adds the exception message to it
 * as an error. The optional ErrorHandler then receives the final response whether or not errors
 * occurred.
 */
package com.dortalor.call;

import com.dortalor.attribute.BaseAttribute;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;

public class CallAction {
	private EventRequest request;

	private EventResponse response;

	private ErrorHandler handle;

	public CallAction(String command) {
		this.request = EventFactory.createRequest(command, null);
		this.response = EventFactory.createResponse(request);
	}

	public void setParameter(Object key, Object obj) {
		this.request.set(key, obj);
	}

	public void setParameters(Object value) {
		this.request.set(BaseAttribute.DATA, value);
	}

	public void setError(ErrorHandler handle) {
		this.handle = handle;
	}

	public void setRemote(String remoteIp, int remotePort) {
		request.setRemoteIp(remoteIp);
		request.setRemotePort(remotePort);
	}

	public EventResponse execute() {
		try {
			// If doCall throws, response is not replaced, so the errors land on the response
			// created in the constructor.
			response = CallHelper.doCall(request);
		} catch (AppException e) {
			response.addError(e.getMessage());
		} catch (SystemException e) {
			response.addError(e.getMessage());
		} catch (Exception e) {
			response.addError(e.getMessage());
		}
		if (handle != null) {
			handle.handle(response);
		}
		return response;
	}
	
	public static void main(String[] args) {
		CallAction c = new CallAction("Common.UserLoginCmd");
		c.setParameter("userId", "demoUser");
		c.setParameter("userPass", "PASSWORD_PLACEHOLDER");
		c.setError(new ErrorHandler(){
			@Override
			public void handle(EventResponse response) {
				if(response.hasError())
				System.out.println(response.getErrors());
			}
		});
		c.execute();
	}

}
