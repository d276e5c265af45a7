package com.dortalor.call;

import com.dortalor.event.EventResponse;

/**
 * Package-private callback that CallAction calls after every execute, whether or not errors
 * occurred.
 */
interface ErrorHandler {
	void handle(EventResponse response);
}
