/*
 * Opens the app's main SQLite file tlcydb.db under AppConfig.DB_DIR once, when the class is first
 * loaded, and keeps the handle in a public static field that other code shares. If opening the
 * existing file read-write throws, the static block falls back to opening or creating the file. It
 * then builds the four tables audios, original, extrasth and uploadceche and sets the schema
 * version to 0. Each table builder runs one CREATE TABLE statement and reports success as a
 * boolean, which the static block does not check.
 */
package com.ralnenix.karaoke.tv.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnenix.kalaok.util.AppConfig;

import java.io.File;

public class DbEngine {

    /**
     * Set by the static initializer; if both the open path and the create path throw, it is left
     * null.
     */
    public static SQLiteDatabase database;
    /**
     * Log tag for the setup messages; it receives its value as the last step of the static block.
     */
    public static String S;

    static {
        try {
            SQLiteDatabase.releaseMemory();
            if (database != null)
                database.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The directory is made first so the open or create call below has a parent directory to
        // place the file in.
        try {
            File f = new File(AppConfig.DB_DIR);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            // OPEN_READWRITE without CREATE_IF_NECESSARY throws when the file is absent, which is
            // what sends a first run into the catch branch that builds the schema.
            database = SQLiteDatabase.openDatabase(AppConfig.DB_DIR + "tlcydb.db", null,
                    SQLiteDatabase.OPEN_READWRITE);
            Log.d(S, "DBEngine open db:" + database.getVersion());
        } catch (Exception e) {
            try {
                Log.d(S, "DBEngine open db error and create db start ");
                // openOrCreateDatabase opens the file if it exists or creates an empty one. Each
                // builder below catches its own exception and returns false, so one failing
                // builder, for example on an existing table, does not stop the ones after it.
                database = SQLiteDatabase.openOrCreateDatabase(AppConfig.DB_DIR + "tlcydb.db", null);
                createAudiosTable();
                createOriginalTable();
                createExtrasTable();
                createUploadTable();
                // Version 0 marks a freshly built schema; the normal open path only logs the
                // stored version and never changes it.
                database.setVersion(0);
                Log.d(S, "DBEngine open db error and create db end");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        S = "dayin";
    }

    /**
     * Builds the original table, whose score column defaults to the text '0'. Returns true on
     * success and false when execSQL throws, for example because the table already exists.
     */
    private static boolean createOriginalTable() {
        try {
            database.execSQL("CREATE TABLE original ( " +
                    "id INTEGER PRIMARY KEY autoincrement, " +
                    "originid text, " +
                    "start_time INTEGER, " +
                    "total_time INTEGER, " +
                    "name text, " +
                    "v_type INTEGER, " +
                    "songs_cover_url TEXT, " +
                    "up_type INTEGER, " +
                    "up_resourcesid TEXT, " +
                    "addtime NUMERIC, score TEXT default '0', " +
                    "path text, " +
                    "songname TEXT, " +
                    "artist TEXT, " +
                    "artist_id TEXT, " +
                    "url TEXT, " +
                    "state INTEGER, " +
                    "down_id TEXT, " +
                    "artist_type INTEGER " +
                    ");");
            Log.d(S, "DBEngine Create Table original ok");
        } catch (Exception e) {
            Log.d(S, "DBEngine Create Table original err,table exists." + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds the local audios table: files_id defaults to -1 and ismv to 1, while down_type,
     * afinish, ismusic, ishd, issd and primeId start at 0.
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
                    "afinish INTEGER default 0," +
                    "ismusic INTEGER default 0," +
                    "ishd INTEGER default 0," +
                    "issd INTEGER default 0," +
                    "primeId INTEGER default 0," +
                    "score_url TEXT ," +
                    "artist_type INTEGER ," +
                    "singer_image TEXT " +
                    ");");
            Log.d(S, "DBEngine Create Table audios ok");
        } catch (Exception e) {
            Log.d(S, "DBEngine Create Table audios err,table exists." + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Builds extrasth, which holds a user id, an integer type, a JSON text payload and an add
     * time.
     */
    private static boolean createExtrasTable() {

        try {
            database.execSQL("CREATE TABLE extrasth ( " +
                    "id INTEGER PRIMARY KEY autoincrement ," +
                    "userid text, " +
                    "type INTEGER," +
                    "json TEXT," +
                    "addtime NUMERIC" +
                    ");");
            Log.d(S, "DBEngine Create Table extrasth ok");
        } catch (Exception e) {
            Log.d(S, "DBEngine Create Table extrasth err,table exists." + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Builds uploadceche with a path, a uuid and an add time; unlike the other builders it returns
     * false without writing a log line.
     */
    private static boolean createUploadTable() {
        try {
            database.execSQL("CREATE TABLE uploadceche ( " +
                    "id INTEGER PRIMARY KEY autoincrement, " +
                    "path TEXT," +
                    "uuid TEXT," +
                    "addtime NUMERIC" +
                    ");");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
