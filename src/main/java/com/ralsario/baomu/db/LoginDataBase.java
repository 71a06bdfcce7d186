/*
 * Reads and changes the stored login record in the login table, keeping the last read result in a
 * static cache. queryIsLogin fills the cache from the database; both deletes and both cityid
 * updates clear it so the next query reloads, while insert leaves it as it is. Each method that
 * opens the database through DataBaseHelper closes it before returning.
 */
package com.ralsario.baomu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsario.baomu.bean.IsLoginBean;

public class LoginDataBase {
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase database;
    /**
     * Shared by all callers; null means not loaded yet or no row found.
     */
    private static IsLoginBean isLoginBean = null;
    private static LoginDataBase instance;
    private LoginDataBase(){}
    public static LoginDataBase getInstance() {
        if (instance == null) {
            instance = new LoginDataBase();
        }
        return instance;
    }

    /**
     * Returns the cached bean without touching the database when one exists. Otherwise each row
     * overwrites the bean, so with several rows the last one read wins; with none the result is
     * null and nothing is cached, so the next call queries again. The password column is not
     * copied into the bean.
     */
    public IsLoginBean queryIsLogin(Context mContext) {
        if(isLoginBean!=null){
            return isLoginBean;
        }
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from login", null);
        while (cursor.moveToNext()) {
            isLoginBean = new IsLoginBean();
            isLoginBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
            // zhuangtai is declared int in the table but read here with getString, so SQLite hands
            // the stored number back as text.
            isLoginBean.setZhuangTai(cursor.getString(cursor.getColumnIndex("zhuangtai")));
            isLoginBean.setLogin_name(cursor.getString(cursor.getColumnIndex("login_name")));
            isLoginBean.setCityid(cursor.getLong(cursor.getColumnIndex("cityid")));
        }
        cursor.close();
        database.close();
        return isLoginBean;
    }
    /**
     * Returns the new row id, or -1 if the insert fails, for example when the id already exists as
     * primary key. The cache is not reset here.
     */
    public long insert(IsLoginBean islogin,Context mContext) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", islogin.getId());
        values.put("zhuangtai", islogin.getZhuangTai());
        values.put("login_name", islogin.getLogin_name());
        values.put("cityid", islogin.getCityid());
        values.put("password", islogin.getPassword());
        long ret = database.insert("login", null, values);
        database.close();
        return ret;
    }
    /**
     * Returns the number of rows removed and clears the cache whatever that count is.
     */
    public int delete(long id,Context mContext) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();
        int ret = database.delete("login", "id=?", new String[] {Long.toString(id)});
        database.close();
        isLoginBean = null;
        return ret;
    }

    public int delete(Context mContext) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();
        int ret = database.delete("login", null,null);
        database.close();
        isLoginBean = null;
        return ret;
    }

    /**
     * Clearing the cache after the update makes the next queryIsLogin read the new cityid from the
     * table.
     */
    public int updateCityIdById(Context mContext,long id, long cityid) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("cityid", cityid);
        int result = database.update("login", values, "id=?", new String[]{Long.toString(id)});
        database.close();
        isLoginBean = null;
        return result;
    }

    /**
     * Matches rows by login_name rather than id; returns how many rows changed, 0 if none match.
     */
    public int updateCityIdByMobile(Context mContext,String mobile, long cityid) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("cityid", cityid);
        int result = database.update("login", values, "login_name=?", new String[]{mobile});
        database.close();
        isLoginBean = null;
        return result;
    }
}
