/*
 * Reads fields of the current login record, querying LoginDataBase again on each call. When no
 * record is found, the id falls back to DEFAULT_ID (-1) and the phone and password fall back to
 * empty strings.
 */
package com.ralsario.baomu.utils;

import android.content.Context;

import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;

public class UserUtil {

    public static final long DEFAULT_ID = -1;

    /**
     * @return 用户id  默认 -1 ;
     */
    public static long getSID(Context context) {
        IsLoginBean loginBean = LoginDataBase.getInstance().queryIsLogin(context);
        return loginBean != null ? loginBean.getId() : DEFAULT_ID;
    }


    public static String getLoginPhone(Context context) {
        IsLoginBean loginBean = LoginDataBase.getInstance().queryIsLogin(context);
        return loginBean != null ? loginBean.getLogin_name() : "";
    }

    public static String getUserPassword(Context context) {
        IsLoginBean loginBean = LoginDataBase.getInstance().queryIsLogin(context);
        return loginBean != null ? loginBean.getPassword() : "";
    }

}
