/*
 * Stand-in for the host app's ICookieProvider implementation (not served by any registry). The host gives its
 * login cookie; in this stand-alone run the login is the app's own login row, so the cookie names that worker.
 */
package com.ralsario.jz.replugin.provider;

import com.qihoo360.replugin.c;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.jz.replugin.iprovider.ICookieProvider;

public class CookieProvider implements ICookieProvider {

    /** "sid=...;mobile=..." for the logged-in worker, "" when nobody is logged in. */
    @Override
    public String getWebCookie() {
        long sid = UserUtil.getSID(c.a);
        if (sid == UserUtil.DEFAULT_ID) {
            return "";
        }
        return "sid=" + sid + ";mobile=" + UserUtil.getLoginPhone(c.a);
    }
}
