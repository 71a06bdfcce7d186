package com.ralsario.baomu.utils;

import com.ralsario.baomu.config.APPConfig;
import com.ralsario.lib.web.UrlUtils;

import org.apache.http.NameValuePair;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * The url with the parameters as its query, followed by the signature rule's version (MD5Version) and
     * sign = MD5 of the parameters sorted by name ("name=value" joined with "&") followed by MD5KEY. The server
     * setting (baomu.server) applies to the result.
     */
    public static String buildSignUrl(String url, List<NameValuePair> params) {
        Map<Object, Object> query = new TreeMap<>();
        for (NameValuePair pair : params) {
            query.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<Object, Object> e : query.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        query = new LinkedHashMap<>(query);
        query.put("v", APPConfig.MD5Version);
        query.put("sign", md5(plain + APPConfig.MD5KEY));
        return UrlUtils.applyServerSetting(UrlUtils.addParams(url, query));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
