/*
 * Binds the job service handler to asynchronous request processing, logging at trace level and
 * supplying default primary and secondary wait thresholds.
 */
package com.norbevia.js;

import com.norbevia.jsmcommon.soap.service.AsyncServiceImpl;
import com.norbevia.pogo.pdk.MessageContext;

public class JobAsyncService extends AsyncServiceImpl {
	public JobAsyncService(JobServiceHandler handler, MessageContext mc) {
		super(handler, JSCategory.TRACE, mc);
	}

	protected int getDefaultPrimaryThreshold() {
		return calculateThreshold( 7, "primary.wait.js" );
	}

	protected int getDefaultSecondaryThreshold() {
		return calculateThreshold( 120, "secondary.wait.js" );
	}
}
