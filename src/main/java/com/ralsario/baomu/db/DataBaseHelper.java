/*
 * Opens the app's SQLite file baomu.db at schema version 2, creating the login, isread and BM_LOG
 * tables on first use. One instance is shared through getInstance, which the other database
 * classes call. Upgrades clear the saved login rows instead of migrating them.
 */
package com.ralsario.baomu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
*父类的构造函数是(context,name,factory,version),
* 其中context  --上下文、name  --数据库名字
* factory  --游标工厂（通常是Null）、version 当前数据库的版本
*/
public class DataBaseHelper extends SQLiteOpenHelper {
		private static DataBaseHelper instance;
		private static String TAG = DataBaseHelper.class.getName();
		private static final String DB_NAME = "baomu.db"; //数据库名称
		//数据库版本
		private static final int VERSION = 2;
		/**
		 * Only the first caller's context builds the instance; contexts passed later are ignored.
		 */
		public static DataBaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DataBaseHelper(context);
			}
			return instance;
		}
		public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		public DataBaseHelper(Context context, String name) {
			this(context, name, VERSION);
		}
		public DataBaseHelper(Context context, String name, int version) {
			this(context, name, null, version);
		}
		public DataBaseHelper(Context context) {
			this(context, DB_NAME);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {//数据库第一次被创建时onCreate会被调用
			db.execSQL("create table login(id long PRIMARY KEY,zhuangtai int,login_name text,cityid long,password text)");
			db.execSQL("create table isread(id long PRIMARY KEY,time long)");
			// log日志表 创建
			db.execSQL("CREATE TABLE 'BM_LOG' ("
					+ "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ,"   //  id 
					+ "'LOG_KEY' TEXT ,"                            //  key 
					+ "'LOG_KEY22' TEXT ,"                            //  key
					+ "  'LOG_TIME' TEXT,"                          //  时间 
					+ "  'CITY_ID' TEXT ,"                           //  城市id
					+ "  'CITY_NAME' TEXT,"                        //  城市名称
					+ "  'ACTION_ID' TEXT,"                        // 数据id
					+ "  'CATEID' TEXT);");                        // 路径id
			// During onCreate SQLiteOpenHelper has not yet stored the new version, so
			// db.getVersion() is 0: onUpgrade(db, 0, 2) passes its guard, oldVersion + 1 is 1, and
			// falling through to case 2 deletes from the login table that was just created empty.
			onUpgrade(db, db.getVersion(), VERSION);
		}
		/**
		 * 当数据库版本更新时onUpgrade被调用
		 *
		 * 注意VERSION一定要比上一个版本号大,否则不会更新
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Compares against the stored version, which SQLiteOpenHelper updates only after
			// onUpgrade returns, so in a normal upgrade it equals oldVersion.
			if(newVersion > db.getVersion()){
				// An upgrade from version 1 gives 2 and clears login; case 1 has no break and
				// shares that path, while an oldVersion of 2 or more reaches default.
				switch (oldVersion + 1) {//oldVersion是老版本的版本号，判断是哪个版本升级到这个版本的
				case 1:
				case 2:
					db.execSQL("DELETE FROM login");
					break;
				default:
					break;
				}
			}
		}

}
