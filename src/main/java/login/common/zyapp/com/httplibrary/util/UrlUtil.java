/*
 * Appends a parameter map to a URL as a query string, encoding each value as UTF-8. Entries with
 * an empty key or a null or empty value are skipped.
 */
package login.common.zyapp.com.httplibrary.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

    /**
     * 拼接url与参数，并进行URLEncoder编码
     */
    public static String createUrlFromParams(String url, Map<String, Object> mParams) {
        if (mParams == null || mParams.size() <= 0) {
            return url;
        }

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);

            // A '?' or '&' after the first character means a query already exists, so new pairs
            // join with '&'.
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                sb.append("&");
            } else {
                sb.append("?");
            }

            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null
                        && !TextUtils.isEmpty(entry.getValue().toString())) {
                    String value = URLEncoder.encode(entry.getValue().toString(), "UTF-8");
                    sb.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

}
