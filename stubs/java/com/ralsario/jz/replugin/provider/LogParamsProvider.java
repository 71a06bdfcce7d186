/*
 * Stand-in for the host app's ILogParamsProvider implementation (not served by any registry): the common
 * parameters of a click event, the page and module it happened in, plus any extra ones.
 */
package com.ralsario.jz.replugin.provider;

import com.ralsario.jz.replugin.iprovider.ILogParamsProvider;

import java.util.HashMap;
import java.util.Map;

public class LogParamsProvider implements ILogParamsProvider {

    @Override
    public Map<String, String> mapParams(String page, String module) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("module", module);
        return params;
    }

    @Override
    public Map<String, String> mapExtraParams(String page, String module, Map<String, String> extra) {
        Map<String, String> params = mapParams(page, module);
        params.putAll(extra);
        return params;
    }
}
