/*
 * Holds the app's storage directories and work files as static strings under a root plus
 * "/SingBox_TV/". The field initializers compute defaults from DisplayUtils.getSdcardPath() when
 * the class loads. initPaths then rebuilds the directory and file fields under the root saved in
 * preferences and creates each directory. Code that reads these fields before initPaths runs gets
 * the load-time values.
 */
package com.ralnenix.kalaok.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储路径配置类
 */
public class StoragePaths extends AppConstants {

    public static String rootPath = DisplayUtils.getSdcardPath();
    /**
     * initPaths does not rebuild appDir, emojiDir or testPcmFile, so they stay under rootPath even
     * after another root is chosen.
     */
    public static final String appDir = rootPath + "/SingBox_TV/";
    public static final String emojiDir = appDir + ".emojiZdy/";
    public static String storageRoot = rootPath;
    public static String musicDir = appDir + "music/";
    public static String recordDir = appDir + "record/";
    public static String worksDir = appDir + ".works/";
    public static String lrcDir = appDir + "lrc/";
    public static String cacheDir = appDir + "cache/";
    public static String teamDir = appDir + "tean/";
    public static String skinDir = appDir + "skin/";
    public static String imageDir = appDir + "image/";

    public static String testPcmFile = recordDir + "test.pcm";
    public static String recordFile = recordDir + "record.dat";
    public static String musicFile = recordDir + "music.dat";
    public static String camFile = recordDir + "cam.dat";
    public static String tmpRecordFile = recordDir + "tmpRev.dat";
    public static String mergeFile = musicDir + "merge.dat";

    public static void initPaths(Context context) {
        String defaultPath = rootPath;
        SharedPreferences prefs = AppConfig.getPrefs(context, "sdcardPath");
        // Reads key "sdcardpath" from the file "sdcardPath". With nothing saved, the root stays
        // rootPath.
        storageRoot = prefs.getString("sdcardpath", defaultPath);

        String root = storageRoot + "/SingBox_TV/";

        musicDir = root + "music/";
        recordDir = root + "record/";
        worksDir = root + "works/";
        lrcDir = root + "lrc/";
        cacheDir = root + "cache/";
        teamDir = root + "tean/";
        skinDir = root + "skin/";
        imageDir = root + "image/";

        DisplayUtils.ensureDir(musicDir);
        DisplayUtils.ensureDir(recordDir);
        DisplayUtils.ensureDir(worksDir);
        DisplayUtils.ensureDir(lrcDir);
        DisplayUtils.ensureDir(cacheDir);
        DisplayUtils.ensureDir(teamDir);
        DisplayUtils.ensureDir(skinDir);
        DisplayUtils.ensureDir(imageDir);

        // The files are rebuilt after the directories because they derive from the new recordDir
        // and musicDir. In the reverse order they would still point at the old root.
        recordFile = recordDir + "record.dat";
        musicFile = recordDir + "music.dat";
        camFile = recordDir + "cam.dat";
        tmpRecordFile = recordDir + "tmpRev.dat";
        mergeFile = musicDir + "merge.dat";
    }
}
