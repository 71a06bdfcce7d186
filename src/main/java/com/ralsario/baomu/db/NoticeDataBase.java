/*
 * Records which notices have been read in the isread table, as pairs of notice id and time,
 * through the shared DataBaseHelper. queryIsRead returns the newest entries as a map, insertNotice
 * adds one and delete empties the table.
 */
package com.ralsario.baomu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralsario.baomu.bean.NoticeBean;

import java.util.HashMap;
import java.util.Map;

public class NoticeDataBase {
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase database;
    private static NoticeDataBase instance;

    private NoticeDataBase() {
    }

    public static NoticeDataBase getInstance() {
        if (instance == null) {
            instance = new NoticeDataBase();
        }
        return instance;
    }

    /**
     * Keys are notice ids, values their times; only the 100 rows with the largest time are loaded,
     * so older entries are absent from the map.
     */
    public  Map<Long,Long> queryIsRead(Context mContext) {
    	Map<Long,Long> list =new HashMap <Long,Long>();
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getReadableDatabase();

        // limit 0,100 means offset 0 and at most 100 rows.
        Cursor cursor = database.rawQuery("select * from isread order by time desc limit 0,100", null);
        while (cursor.moveToNext()) {
        	Long id=cursor.getLong(cursor.getColumnIndex("id"));
        	Long time=cursor.getLong(cursor.getColumnIndex("time"));
        	list.put(id, time);
        }
        cursor.close();
        return list;
    }

    public  void insertNotice(NoticeBean notice, Context mContext) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", notice.getId());
        values.put("time", notice.getTime());
        // id is the primary key, so marking the same notice twice fails; SQLiteDatabase.insert
        // reports that by returning -1, which is ignored here.
        database.insert("isread", null, values);
    }

    public  void delete(Context mContext) {
        dataBaseHelper = DataBaseHelper.getInstance(mContext);
        database = dataBaseHelper.getWritableDatabase();
        // A null where clause removes every row.
        database.delete("isread", null, null);
    }
}
