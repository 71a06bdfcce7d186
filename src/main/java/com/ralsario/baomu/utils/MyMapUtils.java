package com.ralsario.baomu.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameters of a log event: new MyMapUtils().build(k, v).put(k, v). build adds a pair and goes on;
 * put adds the last pair and hands back the map.
 */
public class MyMapUtils {
    private final Map<String, String> map = new HashMap<>();

    public MyMapUtils build(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> put(String key, String value) {
        map.put(key, value);
        return map;
    }
}
