package com.ralsario.lib.web;

/**
 * Failure of a request, with the error's message.
 */
public interface FailureCallBack {
	void onFailure(String message);
}
