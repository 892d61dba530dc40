/*
 * Singleton that coordinates songs kept on external storage and reports results to one
 * ExternalStorageCallback. It owns the DAO, the pending list of programs and the background tasks
 * that delete, clear or move them. Deletion runs deleteProgram, then a delayed DeleteRunnable,
 * then DeleteTask, then ProgramDao; clearing goes through ClearTask, and scanPrograms hands a list
 * to MoveToExternalTask. Static helpers create the main storage directory and move a program's
 * files from the external directory into it. The tasks read and write the package-private fields
 * directly, so those fields are state shared with them.
 */
package com.ralnenix.karaoke.tv.externalstorage;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.mvlib.ProgramModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class LocalMusicManager
{

    /**
     * Single shared instance, built lazily by getInstance.
     */
    static LocalMusicManager instance;
    /**
     * Created when the class loads, so it posts to the Looper of the thread that first touches
     * this class; the no-argument Handler constructor needs that thread to have a Looper.
     */
    static Handler handler = new Handler();
    Context context;
    MediaReceiver receiver;
    ProgramDao dao;
    DeleteTask deleteTask;
    MoveToExternalTask importTask;
    ExternalStorageCallback listener;
    /**
     * Programs awaiting deletion; DeleteTask removes its own model from it and ClearTask empties
     * it after deleting them all.
     */
    ArrayList pendingList = new ArrayList();

    private LocalMusicManager(Context context) {
        this.context = context;
        if (receiver == null) {
            receiver = new MediaReceiver(this);
        }
        DisplayUtils.isStorageAvailable();
        if (receiver != null) {
            // Listens for media checking, mounted, eject and removed broadcasts. The file data
            // scheme is needed because these broadcasts carry the volume path as a file URI, and a
            // filter without a scheme would not match them.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.MEDIA_CHECKING");
            filter.addAction("android.intent.action.MEDIA_MOUNTED");
            filter.addAction("android.intent.action.MEDIA_EJECT");
            filter.addAction("android.intent.action.MEDIA_REMOVED");
            filter.addDataScheme("file");
            context.registerReceiver(receiver, filter);
        }
    }

    public static LocalMusicManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the singleton and its registered receiver
            // outlive any single caller; the context passed on later calls is ignored.
            instance = new LocalMusicManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 将file复制到主内存
     *
     */
    private static boolean copyFile(File old, File newfile) {
        // Copies old into newfile in 1 MB chunks, deleting any existing target first. Returns true
        // only after the whole stream is written and both streams are closed; returns false when
        // the source does not exist or any step throws.
        try {
            if (old.exists() && old != null) {
                FileInputStream inStream = null;
                OutputStream fs = null;
                try {
                    if (newfile.exists()) {
                        newfile.delete();
                    }
                    inStream = new FileInputStream(old);
                    fs = new FileOutputStream(newfile);
                    byte[] buffer = new byte[1024 * 1024];
                    int byteread;
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                    fs.flush();
                    fs.close();
                    inStream.close();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 确保主存储目录存在且是目录
    static void createMainDir() {
        // Makes sure a directory exists at the main path: a plain file occupying that path is
        // deleted first, then the directory chain is created if it is absent.
        File file = new File(AppConfig.getMainDir());
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Moves a program's files to the main directory by replacing each occurrence of
     * AppConfig.EXTERNAL_DIR in every non-null path. The field is rewritten to the new path even
     * when the source file is missing. mvSize adds up the byte length of every source that exists
     * and is turned into megabytes at the end; for example, 3,145,728 bytes gives 3. Returns false
     * on the first failed copy or on any exception; fields handled before that point already hold
     * the new paths, and mvSize still holds bytes.
     */
    static boolean relocateFiles(ProgramModel ProgramModel) {
        try {
            // Reset so the size counts only the files of this move.
            ProgramModel.mvSize = 0;
            String mainpath = AppConfig.getMainDir();
            if (ProgramModel.alias != null) {
                String mvPath = ProgramModel.alias.replace(AppConfig.EXTERNAL_DIR, mainpath);
                File oldFile = new File(ProgramModel.alias);
                File newFile = new File(mvPath);
                if (oldFile.exists()) {
                    ProgramModel.mvSize += oldFile.length();
                    // The MV source is copied but kept, while every other file is deleted after
                    // copying. Only the other files' copy results are checked; a failed copy
                    // stops the move and keeps its source.
                    copyFile(oldFile, newFile);
                }
                ProgramModel.alias = mvPath;
            }

            if (ProgramModel.tag != null) {
                String musicPath = ProgramModel.tag.replace(AppConfig.EXTERNAL_DIR, mainpath);
                File oldFile = new File(ProgramModel.tag);
                File newFile = new File(musicPath);
                if (oldFile.exists()) {
                    ProgramModel.mvSize += oldFile.length();
                    if (!copyFile(oldFile, newFile)) {
                        return false;
                    }
                    oldFile.delete();
                }
                ProgramModel.tag = musicPath;
            }

            if (ProgramModel.subtitle != null) {
                String originPath = ProgramModel.subtitle.replace(AppConfig.EXTERNAL_DIR, mainpath);
                File oldFile = new File(ProgramModel.subtitle);
                File newFile = new File(originPath);
                if (oldFile.exists()) {
                    ProgramModel.mvSize += oldFile.length();
                    if (!copyFile(oldFile, newFile)) {
                        return false;
                    }
                    oldFile.delete();
                }
                ProgramModel.subtitle = originPath;
            }

            if(ProgramModel.lyricPath != null){
                String scorePath = ProgramModel.lyricPath.replace(AppConfig.EXTERNAL_DIR, mainpath);
                File oldFile = new File(ProgramModel.lyricPath);
                File newFile = new File(scorePath);
                if (oldFile.exists()) {
                    ProgramModel.mvSize += oldFile.length();
                    if (!copyFile(oldFile, newFile)) {
                        return false;
                    }
                    oldFile.delete();
                }
                ProgramModel.lyricPath = scorePath;
            }

            if (ProgramModel.mvPath != null) {
                String lrcPath = ProgramModel.mvPath.replace(AppConfig.EXTERNAL_DIR, mainpath);
                File oldFile = new File(ProgramModel.mvPath);
                File newFile = new File(lrcPath);
                if (oldFile.exists()) {
                    ProgramModel.mvSize += oldFile.length();
                    if (!copyFile(oldFile, newFile)) {
                        return false;
                    }
                    oldFile.delete();
                }
                ProgramModel.mvPath = lrcPath;
            }
        } catch (Exception e) {
            return false;
        }
        ProgramModel.mvSize = ProgramModel.mvSize / 1024 / 1024;
        // Storage type 1 is the same value queryPrograms sets on every row it reads.
        ProgramModel.storageType = 1;
        return true;
    }

    public final void setListener(ExternalStorageCallback listener) {
        this.listener = listener;
    }

    public final ArrayList getPendingList() {
        return pendingList;
    }

    public final void setPendingList(ArrayList pendingList) {
        this.pendingList = pendingList;
    }

    /**
     * Cancels a running delete and tells the listener it failed, then builds a fresh DeleteTask,
     * since an AsyncTask instance can run only once. DeleteRunnable starts the new task 50 ms
     * later on the handler's thread, reading deleteTask at that moment.
     */
    public final void deleteProgram(ProgramModel program) {
        if (deleteTask != null) {
            // Only a RUNNING task is cancelled and reported; a finished task, or one not yet
            // started, is simply replaced.
            if (deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
                deleteTask.cancelTask();
                if (listener != null) {
                    listener.showMessage("歌曲删除失败！");
                }
            }
        }
        deleteTask = null;
        deleteTask = new DeleteTask(this);
        Runnable r = new DeleteRunnable(this, program);
        handler.postDelayed(r, 50);
    }

    public final void clearAll() {
        // A new ClearTask is started on each call and works on whatever pendingList holds when it
        // runs.
        new ClearTask(this).execute(new Void[0]);
    }

    /**
     * Cancels any previous MoveToExternalTask with interruption allowed and starts a new one on
     * the given list, so this manager tracks at most one import at a time.
     */
    public final void scanPrograms(ArrayList pendingList) {
        if (importTask != null) {
            importTask.cancel(true);
            importTask = null;
        }
        importTask = new MoveToExternalTask(this);
        importTask.execute(new ArrayList[]{pendingList});
    }

}
