/*
 * Stand-in for the host app's IUserInfoProvider implementation (not served by any registry). The host knows the
 * logged-in worker; in this stand-alone run that is the app's own login row (LoginDataBase through UserUtil),
 * and the work condition the app sets is kept in its preferences (PreferenceUtil).
 */
package com.ralsario.jz.replugin.provider;

import com.qihoo360.replugin.c;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.jz.replugin.iprovider.IUserInfoProvider;

public class UserInfoProvider implements IUserInfoProvider {

    static final String KEY_WORK_CONDITION = "nannyWorkCondition";

    @Override
    public long getSid() {
        return UserUtil.getSID(c.a);
    }

    @Override
    public String getMobile() {
        return UserUtil.getLoginPhone(c.a);
    }

    /** The login row's state ("zhuangtai"), which LoginActivity sets to 1 for a worker whose card is complete; 0 without a login. */
    @Override
    public int getIdentity() {
        IsLoginBean login = LoginDataBase.getInstance().queryIsLogin(c.a);
        if (login == null || login.getZhuangTai() == null) {
            return 0;
        }
        return Integer.parseInt(login.getZhuangTai());
    }

    /** The condition last set; 0 before any. */
    @Override
    public int getNannyWorkCondition() {
        return PreferenceUtil.getInt(c.a, KEY_WORK_CONDITION);
    }

    @Override
    public void setNannyWorkCondition(int condition) {
        PreferenceUtil.WriteInt(c.a, KEY_WORK_CONDITION, condition);
    }
}
