package com.ralsario.lib.web;

import android.os.Handler;

/**
 * Hands a request's result to the thread of its handler (the main looper in RalsarioNetProxy).
 */
public class ExecutorDelivery {

	private final Handler handler;

	public ExecutorDelivery(Handler handler) {
		this.handler = handler;
	}

	/** Runs req.deliverResponse(response) on the handler's thread. */
	public void postResponse(final RalsarioRequset req, final String response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				req.deliverResponse(response);
			}
		});
	}
}
