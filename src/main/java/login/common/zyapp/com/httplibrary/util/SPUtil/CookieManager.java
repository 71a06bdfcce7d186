/*
 * Keeps cookie name/value pairs as one encrypted string in the "cookie_sp" preference file, under
 * the entry named Set-Cookie. Pairs are joined as name^value, separated by #, and encrypted
 * through EncryptUtil; reading decrypts the string and splits it back. Every saving path merges
 * into the stored map through addCookie, so a later value replaces an earlier one with the same
 * name. Pairs with an empty name or value are dropped. removeCookie wipes the whole file, and
 * AesEncryptUtil also calls it when the key is gone.
 */
package login.common.zyapp.com.httplibrary.util.SPUtil;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.common.zyapp.com.httplibrary.util.Encrypt.EncryptUtil;

public class CookieManager extends AbsPreferenceUtil {
    public static final String COOKIE_HEADER = "Set-Cookie";
    private static final String SPLIT_KEY = "#";
    private static final String VALUE_SPLIT_REGEX = "\\^";
    private static final String VALUE_SPLIT_KEY = "^";
    /**
     * Field initializers run before the constructor body, so getName already returns this name
     * when the constructor calls getPreference.
     */
    private String fileName = "cookie_sp";

    private static final class SingletonHolder {
        private static final CookieManager INSTANCE = new CookieManager();
    }

    private CookieManager() {
        getPreference();
    }

    public static CookieManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * {a=1, b=2} becomes "a^1#b^2", in HashMap iteration order; names and values must not contain
     * # or ^ to read back intact.
     */
    private String map2String(Map<String, String> cookieMap) {
        StringBuilder sb = new StringBuilder();
        for (String key : cookieMap.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                String value = cookieMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    sb.append(key).append(VALUE_SPLIT_KEY).append(value).append(SPLIT_KEY);
                }
            }
        }
        if (sb.length() > 0) {
            // This drops the trailing # left after the last pair.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void save(Map<String, String> cookieMap) {
        // An empty map is not written, so the previously stored string stays as it is.
        if (cookieMap != null && cookieMap.size() > 0) {
            String data = map2String(cookieMap);
            getEditor().putString(COOKIE_HEADER, EncryptUtil.encryptString(data)).apply();
        }
    }

    @SuppressWarnings({"unused"})
    public void addCookie(Map<String, String> newCookies) {
        if (newCookies != null && newCookies.size() > 0) {
            // The stored pairs are merged with the new ones; null means nothing is stored yet.
            Map<String, String> map = getCookieMap();
            if (map == null) {
                map = new HashMap<>();
            }
            for (String key : newCookies.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = newCookies.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            }
            save(map);
        }
    }

    @SuppressWarnings({"unused"})
    public Map<String, String> getCookieMap() {
        Map<String, String> cookieMap = null;
        String data = getString(COOKIE_HEADER, "");
        if (!TextUtils.isEmpty(data)) {
            data = EncryptUtil.decryptString(data);
            // "a^1#b^2" is split into "a^1" and "b^2", and each part is then split on ^, which
            // must be escaped because split takes a regex.
            String[] cookies = data.split(SPLIT_KEY);
            cookieMap = new HashMap<>();
            for (String cookie : cookies) {
                String[] keyValue = cookie.split(VALUE_SPLIT_REGEX);
                if (keyValue != null && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                    cookieMap.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return cookieMap;
    }

    @Override
    protected String getName() {
        return fileName;
    }

    public void removeCookie() {
        clear();
    }

    /**
     * Connection Cookie to Map
     */
    public void saveCookie(List<String> cookieHeader) {
        if (cookieHeader != null && cookieHeader.size() > 0) {
            Map<String, String> cookieMap = new HashMap<>();
            int length = cookieHeader.size();
            for (int i = 0; i < length; i++) {
                String cookie = cookieHeader.get(i);
                // For "SID=abc; Path=/", items[0] is "SID=abc".
                String[] items = cookie.split(";");
                if (items != null) {
                    // 只取第一项 name=value，其后的 Path、Expires、HttpOnly 等是属性，不是 cookie
                    String[] values = items[0].split("=", 2);
                    // A header with no '=' or an empty name is skipped.
                    if (values != null && values.length > 1 && !TextUtils.isEmpty(values[0])) {
                        cookieMap.put(values[0], values[1]);
                    }
                }
            }
            addCookie(cookieMap);
        }
    }

    /**
     * Per Packet Cookie to Map
     */
    @SuppressWarnings({"unused"})
    public void saveCookieMap(Map<String, String> newCookies) {
        if (newCookies != null && newCookies.size() > 0) {
            Map<String, String> cookieMap = new HashMap<>();
            // Only empty names are filtered here; empty values are dropped later by addCookie.
            for (String key : newCookies.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    cookieMap.put(key, newCookies.get(key));
                }
            }
            addCookie(cookieMap);
        }
    }
}
