package com.ralsario.baomu.e;

import com.ralsario.baomu.config.APPConfig;
import com.ralsario.lib.web.UrlUtils;

import org.apache.http.NameValuePair;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SignUtil {

    /**
     * The url with the parameters as its query, followed by the signature rule's version (MD5Version) and
     * sign = MD5 of the parameters sorted by name ("name=value" joined with "&") followed by MD5KEY. The server
     * setting (baomu.server) applies to the result.
     */
    public static String buildSignUrl(String url, List<NameValuePair> params) {
        List<NameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : sorted) {
            String value = pair.getValue() == null ? "" : pair.getValue();
            plain.append(plain.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(value);
            query.append(query.length() == 0 ? "" : "&").append(encode(pair.getName())).append('=').append(encode(value));
        }
        query.append("&v=").append(APPConfig.MD5Version).append("&sign=").append(md5(plain + APPConfig.MD5KEY));
        return UrlUtils.applyServerSetting(url + (url.indexOf('?') < 0 ? "?" : "&") + query);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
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
