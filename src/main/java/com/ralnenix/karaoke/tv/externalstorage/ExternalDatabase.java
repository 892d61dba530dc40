/*
 * Keeps one static SQLite connection to the external song database, opened when the class loads.
 * open first tries the existing file read-write; if that throws, it creates the file and the
 * audios table. close releases SQLite memory and closes the handle. ExternalSongDao reads the
 * shared db field directly and reopens it whenever it finds it closed.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.Logger;

import java.io.File;

public class ExternalDatabase {
	
	public static SQLiteDatabase db;
	
	static{
		// close runs before open so that any leftover handle is closed. On first load db is still
		// null, so only memory is released.
		close();
		open();
	}
	
	public static void open() {
		try {
			// 判断文件夹是否存在
			File directory = new File(AppConfig.getDatabaseDir());
			if (!directory.isDirectory()) {
				directory.mkdirs();
			}

			// 打开数据库
			db = SQLiteDatabase.openDatabase(AppConfig.getDatabaseDir() + "tlcydb.db",
					null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			// Creating the table is tried only when the read-write open failed. If creation throws
			// too, db may stay null.
			try {
				// 打开失败就新建
				db = SQLiteDatabase.openOrCreateDatabase(AppConfig.getDatabaseDir()
						+ "tlcydb.db", null);
				// 创建表
				createTable();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static void close() {
		try {
			SQLiteDatabase.releaseMemory();
			if(db != null){
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 创建表
	 */
	private static boolean createTable() {
		try {
			// 建表SQL
			String sql = "CREATE TABLE audios "
					+ "(id INTEGER PRIMARY KEY autoincrement,"
					+ " musicid text,"
					+ "name TEXT ,"
					+ "artist TEXT ,"
					+ "path TEXT ,"
					+ "lrcpath TEXT ,"
					+ "originpath TEXT ,"
					+ "musicpath TEXT ,"
					+ "up_type INTEGER ,"
					+ "v_type INTEGER ,"
					+ "state_time text ,"
					+ "state INTEGER ,"
					+ "mvsize INTEGER ,"
					+ "pinyin TEXT ,"
					+ "resourcesid TEXT ,"
					+ "islisten INTEGER, "
					+ "artist_id TEXT, "
					+ "files_id INTEGER default -1,"
					+ "down_type INTEGER default 0,"
					+ "ismv INTEGER default 1,"
					+ "ishd INTEGER default 0,"
					+ "ismusic INTEGER default 0,"
					+ "primeId INTEGER default 0,"
					+ "score_url TEXT ,"
					+ "isExternal INTEGER default 2,"
					+ "artist_type INTEGER " + ");";
			// 执行
			db.execSQL(sql);
			Logger.log("ExternalDBEngine Create Table audios ok");
			return true;
		} catch (Exception e) {
			// 发生异常，可能是表已经存在。
			Logger.log("ExternalDBEngine Create Table audios err,table exists."
					+ e.getMessage());
		}
		return false;
	}
}
