/*
 * Holds global static state on top of AppPrefs: feature flags, directory paths derived from
 * storage, the current user and the shared session parameters. initDirs copies the storage fields
 * into the path fields, so the path fields only follow a storage change after initDirs runs again;
 * init and loadUserData both rerun it after initPaths. init also creates instance and fills
 * appContext, which other static helpers read.
 */
package com.ralnenix.kalaok.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.ralnenix.kalaok.model.UserInfo;

/**
 * 应用配置：功能开关、目录、当前用户，以及 AppPrefs 的各项设置
 */
public class AppConfig extends AppPrefs {

    public static AppConfig instance;
    public static Context appContext;

    // 开关
    public static boolean debug = false;
    public static boolean logEnabled = false;
    public static boolean updateEnabled = true;
    public static boolean liveRoomEnabled = true;
    public static boolean activityPageEnabled = true;
    public static boolean hasLiveTab = true;
    public static boolean hasActivityTab = true;
    public static boolean useDirectPcm = true;
    public static boolean directEncode = true;
    public static boolean noSoundEffect = false;
    public static boolean autoPlay = true;
    public static boolean startupFlag = true;
    public static boolean authChecking = false;

    public static String channel = "";
    public static String updateChannel = "";
    public static String versionName = "";
    public static WifiManager.WifiLock wifiLock;

    /** 当前登录的用户（user 与 currentUser 是同一个） */
    public static UserInfo currentUser = new UserInfo();
    /**
     * Both names must refer to the same object. restoreAccount reassigns both together, and code
     * that replaces one must also replace the other.
     */
    public static UserInfo user = currentUser;

    // 目录（随 StoragePaths 的存储目录）
    public static String DB_DIR;
    public static String DOWNLOAD_DIR;
    public static String downloadDir;
    public static String LOCAL_SONG_DIR;
    public static String EXTERNAL_DIR;
    public static String CACHE_PATH;
    public static String tempDir;
    public static String effectOutputFile;
    public static String mergeSourceFile;
    public static String recordReverbPcmPath;
    public static String cameraVideoPath;
    /** TF卡根目录，没有TF卡时为null */
    public static String tfRoot;

    static {
        // Runs at class load with whatever the storage fields hold before initPaths, so these
        // early paths may differ from the ones init sets later.
        initDirs();
    }

    /** 由 StoragePaths 的目录得出各路径 */
    static void initDirs() {
        // Example: a storageRoot of /mnt/disk gives a DB_DIR of /mnt/disk/SingBox_TV/db/. The
        // other paths copy the storage fields directly.
        String root = storageRoot + "/SingBox_TV/";
        DB_DIR = root + "db/";
        DOWNLOAD_DIR = musicDir;
        downloadDir = DOWNLOAD_DIR;
        LOCAL_SONG_DIR = DOWNLOAD_DIR;
        EXTERNAL_DIR = DOWNLOAD_DIR;
        CACHE_PATH = cacheDir;
        tempDir = cacheDir;
        RECORD_PATH = recordDir;
        PCM_RECORD_PATH = recordFile;
        effectOutputFile = tmpRecordFile;
        recordReverbPcmPath = tmpRecordFile;
        mergeSourceFile = mergeFile;
        cameraVideoPath = camFile;
    }

    /**
     * 启动时调用：建好存储目录、各路径和公共请求参数
     */
    public static void init(Context context) {
        // Set first, because DisplayUtils.isNetworkAvailable() reads it and returns false while it
        // is null.
        appContext = context.getApplicationContext();
        instance = new AppConfig();
        // initPaths resolves the storage fields before initDirs copies them; in the other order,
        // the paths would keep their class-load values.
        initPaths(appContext);
        initDirs();
        DisplayUtils.ensureDir(DB_DIR);
        internalRoot = storageRoot;
        // Both calls run for their side effects: they set AppPrefs.externalRoot and tfRoot, and
        // their boolean results are ignored.
        DisplayUtils.isStorageAvailable();
        DisplayUtils.isTfCardMounted();
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "";
        }
        {
            // The session parameters, including userid and the login state, are captured once
            // here; no method in this class rebuilds sessionJson after a later login.
            ApiJson json = new ApiJson((byte) 0);
            json.putObject("imei", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.putObject("version", versionName);
            json.putObject("channel", channel);
            json.putObject("resolution", getPrefs(appContext, "TlPrefsFileNew").getString("resolution", ""));
            json.putInt("userid", getUserId(appContext));
            json.putInt("login", isLoggedIn(appContext) ? 1 : 0);
            json.putObject("uuid", getUuid(appContext));
            sessionJson = json.toJsonString();
        }
    }

    /** 系统配置（渠道）和调试标志 */
    public static void restoreSettings(Context context) {
        loadSystemConfig();
        // A saved isdebug value wins; with none saved, DebugConfig.enabled keeps its current
        // value.
        DebugConfig.enabled = getPrefs(context, "TlPrefsFileNew").getBoolean("isdebug", DebugConfig.enabled);
    }

    /** 缓存等目录 */
    public static void restoreCache(Context context) {
        DisplayUtils.ensureDir(CACHE_PATH);
        DisplayUtils.ensureDir(tempDir);
        DisplayUtils.ensureDir(DOWNLOAD_DIR);
    }

    /** 从保存的用户信息恢复当前用户 */
    public static void restoreAccount(Context context) {
        SharedPreferences prefs = getPrefs(context, "user_info");
        UserInfo info = new UserInfo();
        // Missing keys give 0 or empty strings, so with nothing saved the current user has a
        // userId of 0.
        info.setUserId(prefs.getInt("user_id", 0));
        info.setNickName(prefs.getString("nickName", ""));
        info.setUserName(prefs.getString("userName", ""));
        info.setHeadImg(prefs.getString("headImg", ""));
        info.setBirthday(prefs.getString("birthday", ""));
        info.setSex(prefs.getInt("sex", 0));
        info.setConstellations(prefs.getString("constellations", ""));
        info.setIntroduction(prefs.getString("introduction", ""));
        // A new object replaces the old one, so references to the previous UserInfo held elsewhere
        // do not see the restored values.
        currentUser = info;
        user = info;
    }

    /** 后台准备用户数据：存储目录与数据库目录 */
    public static void loadUserData(Context context) {
        // Repeats init's path setup without touching appContext or sessionJson, then restores the
        // account.
        initPaths(context);
        initDirs();
        DisplayUtils.ensureDir(DB_DIR);
        restoreAccount(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DisplayUtils.isNetworkAvailable(context);
    }

    // 登录回应里的token
    public static String getToken(Context context) {
        return getPrefs(context, "TlPrefsFileNew").getString("token", "");
    }

    // 手机版下载二维码
    public static String getDownloadQrCode(Context context) {
        return getPrefs(context, "down_ewm").getString("down_ewmurl", "");
    }

    // 保存设备授权结果
    public static void setAuthorized(Context context, boolean authorized) {
        // commit writes the value before returning, unlike apply.
        getPrefs(context, "TlPrefsFileNew").edit().putBoolean("authorized", authorized).commit();
    }

    // 保存过的房间号
    public static boolean hasSavedRoomId(Context context) {
        // contains tells a stored room id apart from no id at all, because getSavedRoomId returns
        // 0 both when the key is absent and when 0 was stored.
        return getPrefs(context, "TlPrefsFileNew").contains("roomId");
    }

    public static int getSavedRoomId(Context context) {
        return getPrefs(context, "TlPrefsFileNew").getInt("roomId", 0);
    }

    /** 外接存储的歌曲目录 */
    public static String getMainDir() {
        return getAppMusicDir();
    }

    /** 外接存储的数据库目录 */
    public static String getExternalDbDir() {
        return getAppDir();
    }

    /** TF卡的歌曲目录 */
    public static String getExternalSongDir() {
        // tfRoot is filled by DisplayUtils.isTfCardMounted, so call that first.
        return tfRoot + "/SingBox_TV/music/";
    }

    /** TF卡的数据库目录 */
    public static String getDatabaseDir() {
        return tfRoot + "/SingBox_TV/";
    }
}
