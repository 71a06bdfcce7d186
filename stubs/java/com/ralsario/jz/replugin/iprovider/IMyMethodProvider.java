/*
 * Stand-in for the host app's method provider interface (com.ralsario.jz.replugin.iprovider, not served by any
 * registry); ProviderHelper hands out its implementation.
 */
package com.ralsario.jz.replugin.iprovider;

public interface IMyMethodProvider {
    /** Opens the login screen (after a logout). */
    void setIntentLogin();

    /** Asks the host to switch the worker to the service line with this id (e.g. "104"). */
    void requestNetWork(String serviceId);
}
