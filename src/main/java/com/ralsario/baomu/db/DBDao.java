/*
 * Gives one shared instance that empties a named table through the shared DataBaseHelper, using
 * whatever Context the latest getInstance call passed.
 */
package com.ralsario.baomu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBDao {

    private static DBDao instance;
    private static Context mContext;

    /**
     * Each call overwrites the stored context, even when the instance already exists.
     */
    public static DBDao getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new DBDao();
        }
        return instance;
    }

    /**
     * 删除表中所有数据
     */
    public boolean clearTabel(String tableName) {
        SQLiteDatabase database = DataBaseHelper.getInstance(mContext)
                .getWritableDatabase();
        try {
            database.delete(tableName, null, null);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block closes the database after success and failure alike, so the result
            // only says whether delete threw.
            database.close();
        }
    }
}
