/*
 * Lets the request run first, then hands all Set-Cookie headers of the response to CookieManager
 * and returns the response untouched.
 */
package login.common.zyapp.com.httplibrary.cookie;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;

/**
 * 拦截器，从返回体中获取Cookie，并持久化保存
 */

public class SaveCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());
        // Skips the save when the response carries no Set-Cookie header.
        if (!response.headers("Set-Cookie").isEmpty()) {
            CookieManager.getInstance().saveCookie(response.headers("Set-Cookie"));
        }
        return response;
    }
}
