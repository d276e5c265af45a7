package com.dortalor.call;

import com.dortalor.event.EventResponse;

/**
 * Callback that CallAction calls after every execute, whether or not errors occurred.
 */
public interface ErrorHandler {
	void handle(EventResponse response);
}
