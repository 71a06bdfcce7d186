/*
 * Adds the cookies kept by CookieManager to each outgoing request before passing it down the
 * chain. It is the reading half of the pair with SaveCookiesInterceptor.
 */
package login.common.zyapp.com.httplibrary.cookie;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;

public class ReadCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        Map<String, String> cookieMap = CookieManager.getInstance().getCookieMap();
        // With no stored cookies, the request goes on unchanged.
        if (cookieMap != null && cookieMap.size() > 0) {
            for (String key : cookieMap.keySet()) {
                // addHeader appends rather than replaces, so each stored cookie goes out as its
                // own Cookie header in name=value form, next to any Cookie header already present.
                builder.addHeader("Cookie", key + "=" + cookieMap.get(key));
            }
        }
        return chain.proceed(builder.build());
    }
}
