package login.common.zyapp.com.httplibrary.cookie;

import c.ac;
import c.u;

import java.io.IOException;

import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;

/**
 * 拦截器，从返回体中获取Cookie，并持久化保存
 */

public class SaveCookiesInterceptor implements u {

    @Override
    public ac intercept(u.a_2 chain) throws IOException {

        ac response = chain.a(chain.a());
        // Saving happens only when the Set-Cookie lookup is not empty. The whole result goes to
        // CookieManager.
        if (!response.a("Set-Cookie").isEmpty()) {
            CookieManager.getInstance().saveCookie(response.a("Set-Cookie"));
        }
        return response;
    }
}
