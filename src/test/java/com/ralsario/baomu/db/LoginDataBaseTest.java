package com.ralsario.baomu.db;

import android.content.Context;

import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginDataBaseTest {

    @Test
    public void loginRowIsInsertedReadAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        LoginDataBase db = LoginDataBase.getInstance();
        db.delete(context);
        assertEquals(-1, UserUtil.getSID(context));

        IsLoginBean row = new IsLoginBean();
        row.setId(42);
        row.setLogin_name("13800000001");
        row.setCityid(1);
        db.insert(row, context);

        assertEquals(42, UserUtil.getSID(context));
        assertEquals("13800000001", UserUtil.getLoginPhone(context));
        assertEquals(1, db.delete(42, context));
        assertEquals(-1, UserUtil.getSID(context));
    }
}
