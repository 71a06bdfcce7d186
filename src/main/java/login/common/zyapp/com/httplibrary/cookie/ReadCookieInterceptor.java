package login.common.zyapp.com.httplibrary.cookie;

import c.aa;
import c.ac;
import c.u;

import java.io.IOException;
import java.util.Map;

import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;

public class ReadCookieInterceptor implements u {

    @Override
    public ac intercept(u.a_2 chain) throws IOException {

        aa.a_2 builder = chain.a().f();
        Map<String, String> cookieMap = CookieManager.getInstance().getCookieMap();
        // With no stored cookies, no Cookie header is added.
        if (cookieMap != null && cookieMap.size() > 0) {
            for (String key : cookieMap.keySet()) {
                // Adds one Cookie header per stored entry, in key=value form, for example sid=abc.
                builder.b("Cookie", key + "=" + cookieMap.get(key));
            }
        }
        return chain.a(builder.b());
    }
}
