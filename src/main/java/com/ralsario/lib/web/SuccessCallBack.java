package com.ralsario.lib.web;

/**
 * Success of a request: the body as a String, or the object parsed into the request's bean class.
 */
public interface SuccessCallBack {
	void onSuccess(Object result);
}
