/*
 * Static helpers that read and write app settings across several SharedPreferences files and keep
 * the shared request parameters in sessionJson. Every call goes through getPrefs, so the file name
 * and key used by a setter must match those read by its getter. Login is written in stages:
 * saveLoginResponse clears the stored profile and saves server values, and saveUserInfo writes the
 * new profile and sets isLogin from the user id. saveLoginState then copies the user id, login
 * state and config uuid into sessionJson. The directory getters depend on externalRoot and
 * internalRoot being set first.
 */
package com.ralnenix.kalaok.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ralnenix.kalaok.model.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * @title 应用偏好设置（共享偏好）帮助类
 * @describe 本类对常用的SharedPreferences设置进行封装
 */
public class AppPrefs extends StoragePaths {

    /**
     * Both roots start null. Until they are assigned, getAppDir and getInternalDir return paths
     * beginning with the text "null".
     */
    public static String externalRoot = null;
    public static String internalRoot = null;
    public static String settingSwitchAction = "seting_switch_intent_ACTION";
    /**
     * Starts as the text of an empty object. saveLoginState replaces it after each login-state
     * change.
     */
    public static String sessionJson = "{}";

    /**
     * From API 9 on, MODE_MULTI_PROCESS makes the file reload when another process has changed it;
     * older releases use MODE_PRIVATE. Opening through the application context lets any Context be
     * passed.
     */
    public static SharedPreferences getPrefs(Context context, String prefsName) {
        return context.getApplicationContext().getSharedPreferences(
                prefsName,
                Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    /**
     * Example: with externalRoot "/sdcard" this returns "/sdcard/SingBox_TV/", and getAppMusicDir
     * appends "music/" to it.
     */
    public static String getAppDir() {
        return externalRoot + "/SingBox_TV/";
    }

    public static String getInternalDir() {
        return internalRoot + "/SingBox_TV/";
    }

    public static String getAppMusicDir() {
        return getAppDir() + "music/";
    }

    public static String getInternalMusicDir() {
        return getInternalDir() + "music/";
    }

    /**
     * 保存人声效果
     */
    public static void saveSoundEffect(Context context, int value) {
        SharedPreferences shar = getPrefs(context, "effect");
        shar.edit().putInt("ratveffect", value).commit();
    }

    /**
     * 获取人声效果设定
     */
    public static int getSoundEffect(Context context) {
        SharedPreferences prefs = getPrefs(context, "effect");
        // Defaults to 2 when no effect has been saved.
        return prefs.getInt("ratveffect", 2);
    }

    /**
     * 保存用户是否已在服务器登录的信息
     */
    public static void setLoggedIn(Context context, boolean isLogin) {
        SharedPreferences.Editor editor = getPrefs(context, "user_info").edit();
        editor.putBoolean("isLogin", isLogin).commit();
    }

    /**
     * 保存登录状态，并把用户id、登录状态和配置uuid写入公共请求参数
     */
    public static void saveLoginState(Context context, int userId, boolean isLogin) {
        // The flag is committed first; then sessionJson is reparsed, amended and written back. If
        // sessionJson cannot be parsed, the puts fail, toJsonString returns null and sessionJson
        // becomes null. login is sent as 1 or 0, not as a boolean.
        setLoggedIn(context, isLogin);
        ApiJson json = new ApiJson(sessionJson);
        json.putInt("userid", userId);
        json.putInt("login", isLogin ? 1 : 0);
        json.putObject("uuid", AppConfig.getUuid(context));
        sessionJson = json.toJsonString();
    }

    /**
     * 读系统配置文件
     */
    public static void loadSystemConfig() {
        // Lines are joined with no separator before parsing, so the file must still be valid with
        // its line breaks removed. Only channel and updatechannel are taken, each only when
        // present. A missing file leaves AppConfig unchanged, and any failure is printed and
        // swallowed.
        try {
            File file = new File("/system/etc/singbox.conf");

            if (file.exists()) {
                FileInputStream input = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(input, "UTF-8"));

                String line = "";
                StringBuffer tempSb = new StringBuffer();

                while ((line = br.readLine()) != null) {
                    tempSb.append(line);
                }

                ApiJson json = new ApiJson(tempSb.toString());

                if (json.hasKey("channel")) {
                    AppConfig.channel = json.getString("channel");
                }
                if (json.hasKey("updatechannel")) {
                    AppConfig.updateChannel = json.getString("updatechannel");
                }

                // 关闭读取流
                br.close();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 保存登陆回应的相关信息
    public static void saveLoginResponse(ApiJson datajson, Context context) {
        // Clears every profile key, including isLogin, so isLoggedIn returns false until
        // saveUserInfo or setLoggedIn writes it again.
        SharedPreferences.Editor editor = getPrefs(context, "user_info").edit();
        editor.remove("user_token");
        editor.remove("user_id");
        editor.remove("nickName");
        editor.remove("mail");
        editor.remove("sex");
        editor.remove("birthday");
        editor.remove("headImg");
        editor.remove("userName");
        editor.remove("source");
        editor.remove("fileSize");
        editor.remove("useSize");
        editor.remove("coin");
        editor.remove("freeflower");
        editor.remove("flower");
        editor.remove("headImgSize");
        editor.remove("isLogin");
        editor.remove("constellations");
        editor.remove("introduction");
        editor.commit();
        // Every login response marks the user as checked in.
        AppConfig.saveCheckin(context, true);
        // getInt returns -1 for a missing key, so a response without getmsgTime stores -1. isFirst
        // is handled the same way.
        int getmsgTime = datajson.getInt("getmsgTime");
        getPrefs(context, "TlPrefsFileNew").edit().putInt("getmsgTime", getmsgTime).commit();
        setFirstFlag(context, datajson.getInt("isFirst"));
        String token = datajson.getString("token");
        // The token goes to TlPrefsFileNew under "token". getAccountToken reads "user_token" in
        // user_info instead, which saveUserInfo fills.
        getPrefs(context, "TlPrefsFileNew").edit().putString("token", token).commit();
        String uuid;
        // The stored config uuid changes only when the response carries a non-empty uuid;
        // otherwise the previous one stays.
        if (datajson.hasKey("uuid")) {
            uuid = datajson.getString("uuid");
            if (!TextUtils.isEmpty(uuid)) AppConfig.setUuid(context, uuid);
        }

        String downurl = datajson.getString("downurl");
        getPrefs(context, "user_info").edit().putString("downurl", downurl).commit();

        if (datajson.hasKey("host")) {
            AppConfig.setHost(context, datajson.getString("host"));
        }

    }

    // 保存服务器需要的环境信息
    public static void saveTvConfig(ApiJson datajson, Context context) {
        // A missing key gives null from getString. The four values are committed one by one: three
        // to user_info and the last to its own file, down_ewm.
        String loginurl = datajson.getString("login_url");
        getPrefs(context, "user_info").edit().putString("loginurl", loginurl).commit();

        String bindurl = datajson.getString("binding_url");
        getPrefs(context, "user_info").edit().putString("bindurl", bindurl).commit();

        String kefuurl = datajson.getString("kefu_ewm");
        getPrefs(context, "user_info").edit().putString("kefuurl", kefuurl).commit();

        String down_ewmurl = datajson.getString("down_ewm");
        getPrefs(context, "down_ewm").edit().putString("down_ewmurl", down_ewmurl).commit();
    }

    // 获取用户token
    public static String getAccountToken(Context context) {
        // With nothing saved, the token is an empty string and the user id is 0.
        return getPrefs(context, "user_info").getString("user_token", "");
    }

    // 获取用户id
    public static int getUserId(Context context) {
        return getPrefs(context, "user_info").getInt("user_id", 0);
    }

    // 保存用户id
    public static void saveUserId(Context context, int userid) {
        SharedPreferences shar = getPrefs(context, "user_info");
        shar.edit().putInt("user_id", userid).commit();
    }

    // 获取用户的昵称
    public static String getNickName(Context context) {
        return getPrefs(context, "user_info").getString("nickName", "");
    }

    // 获取用户头像
    public static String getHeadImg(Context context) {
        return getPrefs(context, "user_info").getString("headImg", "");
    }

    // 获取是否提示下载
    public static boolean isNotifyEnabled(Context context) {
        // Defaults to true, so download prompts stay on until turned off.
        return getPrefs(context, "TlPrefsFileNew").getBoolean("istipdown", true);
    }

    // 保存调试标志
    public static void saveDebugFlag(Context context) {
        getPrefs(context, "TlPrefsFileNew").edit().putBoolean("isdebug", DebugConfig.enabled).commit();
    }

    // 获取是否已标记为检查过
    public static boolean isAuthRequired(Context context) {
        // Returns the ischecked flag, which only markAuthChecked sets. It is false until then.
        return getPrefs(context, "ischecked").getBoolean("ischecked", false);
    }

    // 标记为已检查
    public static boolean markAuthChecked(Context context) {
        // Returns the result of commit(), which is true when the write reached storage.
        return getPrefs(context, "ischecked").edit().putBoolean("ischecked", true).commit();
    }

    /**
     * 获取下载地址
     */
    public static String getQrCodeUrl(Context context) {
        return getPrefs(context, "user_info").getString("downurl", "");
    }

    public static void setHost(Context context, String host) {
        getPrefs(context, "TlPrefsFileNew").edit().putString("host", host).commit();
    }

    // 获取绑定URL
    public static String getBindQrCode(Context context) {
        return getPrefs(context, "user_info").getString("bindurl", "");
    }

    // 获取登陆URL
    public static String getLoginQrCode(Context context) {
        return getPrefs(context, "user_info").getString("loginurl", "");
    }

    // 获取客服URL
    public static String getServiceUrl(Context context) {
        return getPrefs(context, "user_info").getString("kefuurl", "");
    }

    /**
     * 保存下载方式
     *
     * @param value 下载方式
     */
    public static void setMvQuality(Context context, int value) {
        getPrefs(context, "TlPrefsFileNew").edit().putInt("downloadType", value).commit();
    }

    /**
     * 保存评论是否显示
     *
     * @param value 是否显示的布尔值
     */
    public static void setDanmakuEnabled(Context context, boolean value) {
        getPrefs(context, "TlPrefsFileNew").edit().putBoolean("isCommentShow", value).commit();
    }

    /**
     * 清除皮肤样式设置
     */
    public static void clearRssStyle(Context context) {
        SharedPreferences prefs = getPrefs(context, "rssStyleShar");
        prefs.edit().clear().commit();
    }

    public static boolean isLoggedIn(Context context) {
        return getPrefs(context, "user_info").getBoolean("isLogin", false);
    }

    public static void setFirstFlag(Context context, int value) {
        getPrefs(context, "TlPrefsFileNew").edit().putInt("TheFirst", value).commit();
    }

    public static String getHost(Context context) {
        return getPrefs(context, "TlPrefsFileNew").getString("host", "");
    }

    public static int getMvQuality(Context context) {
        // downloadType defaults to 1 when setMvQuality has never run.
        return getPrefs(context, "TlPrefsFileNew").getInt("downloadType", 1);
    }

    public static boolean isDanmakuEnabled(Context context) {
        // Comments count as shown until setDanmakuEnabled stores false.
        return getPrefs(context, "TlPrefsFileNew").getBoolean("isCommentShow", true);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        SharedPreferences.Editor editor = getPrefs(context, "user_info").edit();
        // 保存用户Token
        String token = userInfo.getToken() != null ? userInfo.getToken() : getAccountToken(context);
        editor.putString("user_token", token);
        editor.putString("nickName", userInfo.getNickName());
        editor.putString("mail", userInfo.getMail());
        editor.putString("birthday", userInfo.getBirthday());
        editor.putString("headImg", userInfo.getHeadImg());
        editor.putString("userName", userInfo.getUserName());
        editor.putString("source", userInfo.getSource());
        editor.putInt("user_id", userInfo.getUserId());
        editor.putInt("sex", userInfo.getSex());
        editor.putInt("fileSize", userInfo.getFileSize());
        editor.putInt("useSize", userInfo.getUseSize());
        editor.putInt("coin", userInfo.getCoin());
        editor.putInt("freeflower", userInfo.getFreeFlower());
        editor.putInt("flower", userInfo.getFlower());
        // The headImgSize key stores the value of getRank().
        editor.putInt("headImgSize", userInfo.getRank());
        // isLogin is true exactly when the user id is non-zero. This commit() already writes the
        // edits made so far; the three puts after it are written by the final commit.
        editor.putBoolean("isLogin", userInfo.getUserId() != 0).commit();
        editor.putInt("is_private", userInfo.isPrivate());
        editor.putString("constellations", userInfo.getConstellations());
        editor.putString("introduction", userInfo.getIntroduction());
        editor.commit();
        // Afterwards both static fields point at the same UserInfo object.
        AppConfig.currentUser = AppConfig.user = userInfo;
    }

    // 保存分辨率
    public static void setResolution(Context context, String resolution) {
        getPrefs(context, "TlPrefsFileNew").edit().putString("resolution", resolution).commit();
    }

    // 保存是否签到
    public static void saveCheckin(Context context, Boolean isCheckin) {
        // Unboxing a null isCheckin throws NullPointerException.
        getPrefs(context, "TlPrefsFileNew").edit().putBoolean("isCheckin", isCheckin).commit();
    }

    // 获取是否签到
    public static Boolean isCheckedIn(Context context) {
        return getPrefs(context, "TlPrefsFileNew").getBoolean("isCheckin", false);
    }

    // 保存 super ring 标志
    public static void setChinaUnicomRing(Context context, boolean isSuperRing) {
        // This flag lives in its own preferences file, is_super_ring, not in TlPrefsFileNew.
        SharedPreferences sp = getPrefs(context, "is_super_ring");
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("is_super_ring", isSuperRing);
        ed.commit();
    }

    // 保存配置uuid
    public static void setUuid(Context context, String uuid) {
        getPrefs(context, "configs").edit().putString("config_uuid", uuid).commit();
    }

    // 获取配置uuid
    public static String getUuid(Context context) {
        // Returns an empty string when no uuid was ever saved, so saveLoginState then sends an
        // empty uuid.
        return getPrefs(context, "configs").getString("config_uuid", "");
    }

    // 保存歌曲音量
    public static void saveAccompanimentVolume(Context context, int musicVoice) {
        getPrefs(context, "TlPrefsFileNew").edit().putInt("musicVoice", musicVoice).commit();
    }

    // 获取人声音量
    public static int getVocalVolume(Context context) {
        // The vocal volume defaults to 60, and the accompaniment volume below defaults to 100.
        return getPrefs(context, "TlPrefsFileNew").getInt("micVoice", 60);
    }

    // 获取歌曲音量
    public static int getAccompanimentVolume(Context context) {
        return getPrefs(context, "TlPrefsFileNew").getInt("musicVoice", 100);
    }

    // 保存人声音量
    public static void saveVocalVolume(Context context, int micVoice) {
        getPrefs(context, "TlPrefsFileNew").edit().putInt("micVoice", micVoice).commit();
    }
}
