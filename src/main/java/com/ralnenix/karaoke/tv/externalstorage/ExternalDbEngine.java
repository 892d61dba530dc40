/*
 * Manages a second copy of tlcydb.db kept under AppConfig.getExternalDbDir(), held in one static
 * handle that subclasses such as ProgramDao use directly. Loading the class closes any handle and
 * opens the file. After closeDatabase, later callers reopen it through openDatabase. When the
 * read-write open throws, the file is opened or created and given an audios table that adds an
 * isExternal column and lacks the afinish, issd and singer_image columns of the main schema.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.Logger;

import java.io.File;

public class ExternalDbEngine {

    public static SQLiteDatabase database;


    static {
        closeDatabase();
        openDatabase();
    }

    /**
     * Tries a read-write open of an existing file first; OPEN_READWRITE throws for a missing file,
     * which leads to the create branch. If creation also throws, database keeps its previous
     * value, which may be a closed handle.
     */
    public static void openDatabase() {
        try {
            File f = new File(AppConfig.getExternalDbDir());
            if (!f.isDirectory())
                f.mkdirs();
            database = SQLiteDatabase.openDatabase(AppConfig.getExternalDbDir()+ "tlcydb.db", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            try {
                database = SQLiteDatabase.openOrCreateDatabase(AppConfig.getExternalDbDir() + "tlcydb.db", null);
                createAudiosTable();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }


    /**
     * Releases SQLite's spare memory and closes the handle without clearing the field, so later
     * code detects the closed state with isOpen and calls openDatabase again.
     */
    public static void closeDatabase() {
        // 关闭数据库
        try {
            SQLiteDatabase.releaseMemory();
            if (database != null)
                database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs CREATE TABLE for audios and returns false when it throws, such as when the table
     * already exists.
     */
    private static boolean createAudiosTable() {
        try {
            database.execSQL("CREATE TABLE audios (" +
                    "id INTEGER PRIMARY KEY autoincrement," +
                    " musicid text," +
                    "name TEXT ," +
                    "artist TEXT ," +
                    "path TEXT ," +
                    "lrcpath TEXT ," +
                    "originpath TEXT ," +
                    "musicpath TEXT ," +
                    "up_type INTEGER ," +
                    "v_type INTEGER ," +
                    "state_time text ," +
                    "state INTEGER ," +
                    "mvsize INTEGER ," +
                    "pinyin TEXT ," +
                    "resourcesid TEXT ," +
                    "islisten INTEGER, " +
                    "artist_id TEXT, " +
                    "files_id INTEGER default -1,down_type INTEGER default 0," +
                    "ismv INTEGER default 1," +
                    "ishd INTEGER default 0," +
                    "ismusic INTEGER default 0," +
                    "primeId INTEGER default 0," +
                    "score_url TEXT ," +
                    "isExternal INTEGER default 0," +
                    "artist_type INTEGER " +
                    ");");
            Logger.log("ExternalDBEngine Create Table audios ok");
        } catch (Exception e) {
            Logger.log("ExternalDBEngine Create Table audios err,table exists." + e.getMessage());
            return false;
        }

        return true;
    }
}
