/*
 * Reads and writes the audios table of the external database and removes a program's files from
 * disk. All three methods work only when the static handle inherited from ExternalDbEngine is
 * non-null. They reopen it when an earlier call left it closed, and call closeDatabase on their
 * normal path, so the handle is closed between operations. insertProgram writes its path arguments
 * into path, lrcpath, originpath, musicpath and score_url. queryPrograms reads those columns back
 * into alias, mvPath, subtitle, tag and lyricPath.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.database.Cursor;
import android.database.SQLException;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.io.File;
import java.util.ArrayList;

public final class ProgramDao extends ExternalDbEngine
{

    /**
     * Deletes each existing file among the five path fields, then removes every audios row whose
     * musicid equals the program id. The file deletions sit outside what the transaction can roll
     * back, and their results are not checked. Only SQLException is caught.
     */
    public static void deleteProgram(ProgramModel ProgramModel) {
        try {
            if (database != null) {
                if (!database.isOpen()) {
                    openDatabase();
                }
                database.beginTransaction();
                if (ProgramModel != null && ProgramModel.alias != null) {
                    File file = new File(ProgramModel.alias);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                if (ProgramModel != null && ProgramModel.subtitle != null) {
                    File file = new File(ProgramModel.subtitle);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                if (ProgramModel != null && ProgramModel.tag != null) {
                    File file = new File(ProgramModel.tag);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                if (ProgramModel != null && ProgramModel.mvPath != null) {
                    File file = new File(ProgramModel.mvPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                if(ProgramModel!=null && ProgramModel.lyricPath != null){
                    File file = new File(ProgramModel.lyricPath);
                    if(file.exists()){
                        file.delete();
                    }
                }

                database.execSQL("delete from audios where musicid= ? ", new String[]{ProgramModel.id});
                database.setTransactionSuccessful();
                database.endTransaction();
                closeDatabase();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without writing when the handle is null, storage is unavailable or reopening
     * throws. Otherwise it inserts one row flagged isExternal = 1 and returns true. The row takes
     * musicid, name, artist, mvSize, downloadState and position from the model and the five paths
     * from the arguments. The finally block completes the transaction and closes the handle.
     */
    public static boolean insertProgram(ProgramModel ProgramModel, String mv_Path, String musicPath, String originPath,String scoreUrl, String lrcPath) {

        if(database != null && DisplayUtils.isStorageAvailable()){
            try{
                if(!database.isOpen()) {
                    openDatabase();
                }
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }else{
            return  false;
        }

        try {
            database.beginTransaction();
            // All values are bound as strings, so numeric fields pass through String.valueOf;
            // SQLite's INTEGER column affinity stores numeric-looking text as integers.
            database.execSQL("insert into audios(musicid,name,artist,path,lrcpath,originpath ,musicpath,mvsize,state,primeId,isExternal,score_url)values(?,?,?,?,?,?,?,?,?,?,?,?)",

                    new String[]{
                            String.valueOf(ProgramModel.id), ProgramModel.name,ProgramModel.artist, mv_Path,
                            lrcPath, originPath, musicPath, String.valueOf(ProgramModel.mvSize), String.valueOf(ProgramModel.downloadState),
                            String.valueOf(ProgramModel.position), String.valueOf(1), scoreUrl
                    });
            return true;
        } catch (Exception s) {
            s.printStackTrace();
            return false;
        }finally {
            try{
                database.setTransactionSuccessful();
                database.endTransaction();
                closeDatabase();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns every audios row as a ProgramModel, highest id first, or an empty list when the
     * handle is null or the table has no rows.
     */
    public static ArrayList queryPrograms() {
        ArrayList listRecord = new ArrayList();
        if (database != null) {
            if (!database.isOpen())
                openDatabase();
            Cursor cursor = database.rawQuery("select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath,mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId  from audios  order by id desc", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProgramModel ProgramModel = new ProgramModel();
                    ProgramModel.position = cursor.getInt(cursor.getColumnIndex("primeId"));
                    ProgramModel.id = cursor.getString(cursor.getColumnIndex("musicid"));
                    ProgramModel.name = cursor.getString(cursor.getColumnIndex("name"));
                    ProgramModel.alias = cursor.getString(cursor.getColumnIndex("path"));
                    ProgramModel.mvPath = cursor.getString(cursor.getColumnIndex("lrcpath"));
                    ProgramModel.lyricPath = cursor.getString(cursor.getColumnIndex("score_url"));
                    ProgramModel.mvPath = cursor.getString(cursor.getColumnIndex("lrcpath"));
                    ProgramModel.artist = cursor.getString(cursor.getColumnIndex("artist"));
                    ProgramModel.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
                    ProgramModel.mediaType = cursor.getInt(cursor.getColumnIndex("down_type"));
                    ProgramModel.subtitle = cursor.getString(cursor.getColumnIndex("originpath"));
                    ProgramModel.tag = cursor.getString(cursor.getColumnIndex("musicpath"));
                    ProgramModel.mvSize = cursor.getInt(cursor.getColumnIndex("mvsize"));
                    ProgramModel.startRecordOffset = cursor.getFloat(cursor.getColumnIndex("state_time"));
                    ProgramModel.upType = cursor.getInt(cursor.getColumnIndex("up_type"));
                    // pinyin is read only when up_type is 0; other rows keep ProgramModel's
                    // default filterKey.
                    if (ProgramModel.upType == 0)
                        ProgramModel.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
                    ProgramModel.songId = cursor.getString(cursor.getColumnIndex("resourcesid"));
                    ProgramModel.categoryId = cursor.getInt(cursor.getColumnIndex("artist_id"));
                    ProgramModel.isMv= cursor.getInt(cursor.getColumnIndex("ismv"));
                    ProgramModel.isMusic= cursor.getInt(cursor.getColumnIndex("ismusic"));
                    // Every row read here gets storageType 1, the same value relocateFiles sets
                    // after moving files.
                    ProgramModel.storageType = 1;
                    listRecord.add(ProgramModel);
                }
            }
            // Closing after each query means the next call goes through openDatabase again.
            cursor.close();
            closeDatabase();
        }
        return listRecord;
    }

}
