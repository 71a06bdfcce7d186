package com.ralsario.baomu.data;

import android.content.Context;

import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.db.NoticeDataBase;

/**
 * The worker's data kept on the device: the login row (db table login) and the notices read (table isread).
 */
public class LocalDataManager {
    private static LocalDataManager instance;

    public static LocalDataManager getInstance() {
        if (instance == null) {
            instance = new LocalDataManager();
        }
        return instance;
    }

    /** Forgets the user's login row and the notices marked read. */
    public void clearUserData(long userId, Context context) {
        LoginDataBase.getInstance().delete(userId, context);
        NoticeDataBase.getInstance().delete(context);
    }

    /** Keeps the service city of the worker with this mobile, making her login row (with her id) when there is none yet. */
    public void saveUserInfo(Context context, String mobile, long cityId, long id) {
        if (LoginDataBase.getInstance().updateCityIdByMobile(context, mobile, cityId) == 0) {
            IsLoginBean bean = new IsLoginBean();
            bean.setId(id);
            bean.setLogin_name(mobile);
            bean.setCityid(cityId);
            bean.setZhuangTai("1");
            LoginDataBase.getInstance().insert(bean, context);
        }
    }
}
