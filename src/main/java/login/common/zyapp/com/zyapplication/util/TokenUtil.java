/*
 * Writes login-related values into the shared CookieManager under fixed key names and exposes its
 * map and removal. Common app fields and per-user token fields are added by separate methods.
 */
package login.common.zyapp.com.zyapplication.util;

import java.util.HashMap;
import java.util.Map;

import login.common.zyapp.com.httplibrary.util.SPUtil.CookieManager;
import login.common.zyapp.com.zyapplication.LoginManager;
import login.common.zyapp.com.zyapplication.bean.UserInfoBean;

public class TokenUtil {
    /**
     * 添加公共信息到cookie
     */
    public static void addCommonInfoCookie() {
        // Common fields are added only while the cookie map is null; once CookieManager returns a
        // map, this call does nothing.
        if(CookieManager.getInstance().getCookieMap() == null) {
            Map<String, String> commonMap = new HashMap<>();
            commonMap.put("djcpassappversion", LoginManager.getInstance().getAppVersion());
            commonMap.put("djcpassimei", LoginManager.getInstance().getAppIMEI());
            commonMap.put("djcpassappid", LoginManager.getInstance().getAppId());

            CookieManager.getInstance().addCookie(commonMap);
        }
    }

    /**
     * 添加用户信息到cookie
     */
    public static void addNewToken(UserInfoBean tokenBean) {
        // A null bean is ignored and leaves existing cookies unchanged.
        if(tokenBean != null) {
            Map<String, String> tokenMap = new HashMap<>();
            tokenMap.put("djcpasstoken", tokenBean.getDjcpasstoken());
            tokenMap.put("djcpassecustomid", tokenBean.getDjcpassecustomid());
            tokenMap.put("djcpassexp", tokenBean.getDjcpassexp());

            CookieManager.getInstance().addCookie(tokenMap);
        }
    }

    /**
     *
     * @return 获取cookie
     */
    public static Map<String, String> getCookie() {
        return CookieManager.getInstance().getCookieMap();
    }

    /**
     * 将cookie移除
     */
    public static void removeCookie() {
        CookieManager.getInstance().removeCookie();
    }
}
