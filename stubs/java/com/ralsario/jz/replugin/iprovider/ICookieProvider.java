/*
 * Stand-in for the host app's cookie provider interface (com.ralsario.jz.replugin.iprovider, not served by any
 * registry); ProviderHelper hands out its implementation.
 */
package com.ralsario.jz.replugin.iprovider;

public interface ICookieProvider {
    /** The logged-in worker's cookie string for the app's web pages. */
    String getWebCookie();
}
