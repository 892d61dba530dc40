/*
 * Stores downloaded songs in the audios table as ProgramModel objects and reads them back, using
 * the database handle inherited from DbEngine. Every method does nothing when that handle is null.
 * A song gets one row when it is queued, and its state and media type are rewritten as the
 * download moves on. updatePaths fills in the stored file paths once files are on disk. A song can
 * be deleted as a row alone or as a row together with the files it points to. Rows are matched by
 * musicid, which holds the model's id.
 */
package com.ralnenix.karaoke.tv.download;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.db.DbEngine;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.io.File;
import java.util.ArrayList;

public final class AudioDao extends DbEngine {
    /**
     * Reads every row into a raw list of ProgramModel, highest id first. The list is empty when
     * the database is null or the table has no rows. Columns and fields do not pair by name, so
     * keep them in step with updatePaths, which writes the same columns: path holds alias, lrcpath
     * holds mvPath, score_url holds lyricPath, originpath holds subtitle and musicpath holds tag.
     */
    public static ArrayList createOriginalTable() {

        ArrayList al = new ArrayList();
        if (database != null) {
            Cursor cursor = database.rawQuery(
                    "select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state," +
                            "originpath,musicpath,mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type," +
                            "ismv,ismusic,files_id ,primeId,singer_image,issd,ishd from audios " +
                            " order by id desc",
                    null);
            // The count check only skips the loop; the cursor is closed below in both cases.
            if (cursor.getCount() > 0)
                while (cursor.moveToNext()) {
                    ProgramModel model = new ProgramModel();
                    // primeId comes back into position, which insert writes and DownloadCallback
                    // sends as fromId.
                    model.position = cursor.getInt(cursor.getColumnIndex("primeId"));
                    model.id = cursor.getString(cursor.getColumnIndex("musicid"));
                    model.name = cursor.getString(cursor.getColumnIndex("name"));
                    model.alias = cursor.getString(cursor.getColumnIndex("path"));
                    model.mvPath = cursor.getString(cursor.getColumnIndex("lrcpath"));
                    model.lyricPath = cursor.getString(cursor.getColumnIndex("score_url"));
                    model.artist = cursor.getString(cursor.getColumnIndex("artist"));
                    model.downloadState = cursor.getInt(cursor.getColumnIndex("state"));
                    model.mediaType = cursor.getInt(cursor.getColumnIndex("down_type"));
                    model.subtitle = cursor.getString(cursor.getColumnIndex("originpath"));
                    model.tag = cursor.getString(cursor.getColumnIndex("musicpath"));
                    model.mvSize = cursor.getInt(cursor.getColumnIndex("mvsize"));
                    // state_time is read as a float; insert writes it as the text of
                    // startRecordOffset.
                    model.startRecordOffset = cursor.getFloat(cursor.getColumnIndex("state_time"));
                    model.upType = cursor.getInt(cursor.getColumnIndex("up_type"));
                    // pinyin is restored only for upType 0; for any other upType, filterKey keeps
                    // whatever value a new ProgramModel starts with.
                    if(model.upType == 0)
                        model.filterKey = cursor.getString(cursor.getColumnIndex("pinyin"));
                    model.songId = cursor.getString(cursor.getColumnIndex("resourcesid"));
                    // artist_id is read into categoryId, the same field insert writes to that
                    // column.
                    model.categoryId = cursor.getInt(cursor.getColumnIndex("artist_id"));
                    model.isMv = cursor.getInt(cursor.getColumnIndex("ismv"));
                    model.isMusic = cursor.getInt(cursor.getColumnIndex("ismusic"));
                    model.isSd = cursor.getInt(cursor.getColumnIndex("issd"));
                    model.isHd = cursor.getInt(cursor.getColumnIndex("ishd"));
                    model.headImage = cursor.getString(cursor.getColumnIndex("singer_image"));
                    al.add(model);
                }


            cursor.close();
        }
        return al;
    }

    /**
     * Adds one row for a newly queued song inside its own transaction. path is written as an empty
     * string and the other file-path columns are left out, so they stay unset until updatePaths
     * runs. An SQLException is printed and not rethrown.
     */
    public static void insert(ProgramModel state) {
        if (database != null) {
            try {
                database.beginTransaction();
                String headImage = state.headImage;
                // For upType 1 or 3 the stored singer image comes from userImage instead of
                // headImage.
                if(state.upType == 1 || state.upType == 3) {
                    headImage = state.userImage;
                }
                String upType = String.valueOf(state.upType)==null?"0":String.valueOf(state.upType);
                // A song flagged as neither music nor MV is stored as an MV. isMv = 1 is also
                // written into the caller's model, so later reads of isMv (such as
                // DownloadCallback's type choice) see 1.
                if(state.isMusic == 0 && state.isMv==0) {
                    state.isMv = 1;
                }

                // Eighteen placeholders are bound in the order of the column list, so the column
                // list and the array must be reordered together.
                database.execSQL("insert into audios(musicid,name,path,artist,mvsize,state,pinyin,up_type," +
                        "state_time,resourcesid,artist_id,ismv,ismusic,down_type,primeId,singer_image,issd,ishd) " +
                        "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{String.valueOf(state.id), state.name,
                                "", state.artist, String.valueOf(state.mvSize),
                                String.valueOf(state.downloadState), state.filterKey, upType
                                , state.startRecordOffset+"", state.songId, String.valueOf(state.categoryId)
                                , String.valueOf(state.isMv), String.valueOf(state.isMusic), String.valueOf(state.mediaType),
                                String.valueOf(state.position), headImage,String.valueOf(state.isSd),String.valueOf(state.isHd)});

            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }


    /**
     * Sets state to 0 for each model in the list with a single UPDATE ... IN statement. One
     * placeholder is built per element, separated by commas: three models give (?, ?, ?), with
     * their ids bound in list order. The elements are cast to ProgramModel; any exception is
     * printed and not rethrown.
     */
    public static void markStopped(ArrayList al) {
        if (database != null) {
            try {
                database.beginTransaction();
                String addr = "";
                Object[] args = new Object[al.size()];
                ProgramModel model;
                for (int i = 0; i < al.size(); i++) {
                    model = (ProgramModel) al.get(i);
                    // bind each id instead of writing it into the statement
                    addr += "?";
                    args[i] = model.id;
                    if (i != al.size() - 1)
                        addr += ", ";
                }
                String sql = "update audios set state = 0  where musicid in ( " + addr + " )";
                database.execSQL(sql, args);

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
    }

    /**
     * Removes only the row for model.id and leaves its files on disk. There is no try block here,
     * so an SQL error reaches the caller.
     */
    public static void delete(ProgramModel model) {
        if (database != null) {
            database.beginTransaction();
            database.execSQL("delete from audios where musicid= ? ", new String[]{model.id});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }
    /**
     * Deletes each of the five stored paths (alias, subtitle, tag, mvPath, lyricPath) whose file
     * exists, then removes the row. The file deletions happen inside the transaction but are not
     * undone by it.
     */
    public static void deleteWithFiles(ProgramModel model) {
        if (database != null) {
            database.beginTransaction();
            if (model != null && model.alias != null) {
                File file = new File(model.alias);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (model != null && model.subtitle != null) {
                File file = new File(model.subtitle);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (model != null && model.tag != null) {
                File file = new File(model.tag);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (model != null && model.mvPath != null) {
                File file = new File(model.mvPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            if (model != null && model.lyricPath != null) {
                File file = new File(model.lyricPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            database.execSQL("delete from audios where musicid= ? ", new String[]{model.id});
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Rebuilds each local path as downloadDir + id + "_" + slot + "." + the extension
     * DisplayUtils.getExtension gives for urls[slot], for example downloadDir + "42_2.ext" for id
     * 42 at slot 2. Slot 0 maps to subtitle, 1 to tag, 2 to mvPath, 3 to alias and 4 to lyricPath.
     * The resulting values are written to the row that matches both musicid and name.
     */
    public static void updatePaths(ProgramModel state) {
        if (database != null) {
            database.beginTransaction();
            try {
                // Unlike the other slots, alias is left unchanged when urls[3] is empty or the
                // file is missing, so an earlier path survives.
                if (!TextUtils.isEmpty(state.urls[3])) {
                    String audioPath = AppConfig.downloadDir + state.id + "_3." +
                            DisplayUtils.getExtension(state.urls[3]);
                    if (new File(audioPath).exists()) {
                        state.alias = audioPath;
                    }
                }
                // subtitle and tag become an empty string when their file is missing, but are left
                // untouched when their URL is empty.
                if (!TextUtils.isEmpty(state.urls[0])) {
                    state.subtitle = AppConfig.downloadDir + state.id + "_0." +
                            DisplayUtils.getExtension(state.urls[0]);
                    if (!new File(state.subtitle).exists()) {
                        state.subtitle = "";
                    }
                }
                if (!TextUtils.isEmpty(state.urls[1])) {
                    state.tag = AppConfig.downloadDir + state.id + "_1." +
                            DisplayUtils.getExtension(state.urls[1]);
                    if (!new File(state.tag).exists()) {
                        state.tag = "";
                    }
                }
                // Slots 2 and 4 have no empty-URL check. They become empty whenever
                // DisplayUtils.fileExists reports the built path absent.
                state.mvPath = AppConfig.downloadDir + state.id + "_2." +
                        DisplayUtils.getExtension(state.urls[2]);
                if (!DisplayUtils.fileExists(state.mvPath))
                    state.mvPath = "";

                state.lyricPath = AppConfig.downloadDir + state.id + "_4." +
                        DisplayUtils.getExtension(state.urls[4]);
                if (!DisplayUtils.fileExists(state.lyricPath))
                    state.lyricPath = "";

                // Because name is part of the match, a model whose name differs from the stored
                // row updates nothing.
                database.execSQL("update audios set path=?, lrcpath=?,originpath=?,musicpath=?, score_url=?, state=?, down_type=? where musicid=? and name=?",
                        new String[]{state.alias, state.mvPath, state.subtitle
                                , state.tag, state.lyricPath, String.valueOf(state.downloadState), String.valueOf(state.mediaType), String.valueOf(state.id), state.name});

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }

    }

    /**
     * Rewrites state and down_type for the song's row. Exceptions are printed, not rethrown.
     */
    public static void updateState(ProgramModel state) {
        if (database != null) {
            try {
                database.beginTransaction();
                database.execSQL("update audios set state=? , down_type=?  where musicid=?",
                        new String[]{String.valueOf(state.downloadState), String.valueOf(state.mediaType), String.valueOf(state.id)});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }

    }

    /**
     * Like updateState, but leaves down_type as stored.
     */
    public static void updateStateOnly(ProgramModel state) {
        if (database != null) {
            try {
                database.beginTransaction();
                database.execSQL("update audios set state=? where musicid=?",
                        new String[]{String.valueOf(state.downloadState), String.valueOf(state.id)});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }

    }

}
