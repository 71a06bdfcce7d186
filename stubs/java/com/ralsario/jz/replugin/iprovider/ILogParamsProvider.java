/*
 * Stand-in for the host app's log-parameter provider interface (com.ralsario.jz.replugin.iprovider, not served
 * by any registry); ProviderHelper hands out its implementation.
 */
package com.ralsario.jz.replugin.iprovider;

import java.util.Map;

public interface ILogParamsProvider {
    Map<String, String> mapParams(String page, String module);

    Map<String, String> mapExtraParams(String page, String module, Map<String, String> extra);
}
