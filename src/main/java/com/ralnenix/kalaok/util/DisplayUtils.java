/*
 * Static helpers that also keep shared state: the lazily built requestQueue and imageLoader
 * objects, the last accepted click time, and, through the storage checks, AppConfig.tfRoot and
 * AppPrefs.externalRoot. The dialog helpers all end in TwoButtonConfirmDialog or ConfirmDialog.
 * Scaling maps 1920-wide design units onto the screen width. The preference helpers use the app's
 * default SharedPreferences and write synchronously with commit.
 */
package com.ralnenix.kalaok.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.widget.ConfirmDialog;
import com.ralnenix.kalaok.tv.widget.TwoButtonConfirmDialog;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.karaoke.tv.live.LiveRoomFragment;
import com.ralnenix.karaoke.tv.live.LiveRoomManager;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * 界面与系统工具：提示框、按1920设计宽度缩放、资源、格式化、存储与网络检查、偏好设置、Fragment切换、软键盘
 */
public final class DisplayUtils {

    /** 设计稿宽度 */
    public static final int DESIGN_WIDTH = 1920;
    /** 移动歌曲时外接存储/TF卡至少要有的剩余空间 */
    static final long MIN_STORAGE_SPACE = 100L * 1024 * 1024;
    /** 两次点击的最小间隔 */
    static final long CLICK_INTERVAL = 500;

    /**
     * Built on the first getRequestQueue call and reused after that.
     */
    private static com.a.a.r requestQueue;
    /**
     * Built on the first getImageLoader call from the request queue and CACHE_PATH, then reused.
     */
    private static com.a.a.a.m imageLoader;
    /**
     * Shared by every caller of isClickAllowed, so a click on one screen can block a click on
     * another within CLICK_INTERVAL.
     */
    static long lastClickTime;

    // ---------------- 提示 ----------------

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 两个按钮的确认框（确定 / 取消） */
    public static void showConfirmDialog(Context context, String msg, ConfirmListener ok) {
        // The context must be an Activity, or the cast throws ClassCastException. The cancel
        // button gets no listener, so it only dismisses.
        showConfirmDialog("确定", "取消", (Activity) context, msg, ok, null);
    }

    public static Dialog showConfirmDialog(String okLabel, String cancelLabel, Activity activity, String msg,
                                           ConfirmListener ok, ConfirmListener cancel) {
        TwoButtonConfirmDialog dialog = new TwoButtonConfirmDialog(activity);
        dialog.setMessage(msg);
        dialog.setButtonsAndListeners(okLabel, cancelLabel, ok, cancel);
        dialog.show();
        // Returned so a caller can dismiss the dialog itself.
        return dialog;
    }

    public static void showChoiceDialog(Activity activity, String title, String opt1, String opt2,
                                        ConfirmListener l1, ConfirmListener l2) {
        // The title becomes the dialog's message; opt1 and l1 go on the confirm button, which
        // takes the initial focus.
        showConfirmDialog(opt1, opt2, activity, title, l1, l2);
    }

    /** 一个按钮的消息框 */
    public static void showMessage(Activity activity, String msg, ConfirmListener listener) {
        // showAlert, showDialog, showErrorDialog, showMessageDialog, showConfirm and the
        // two-argument showMessage all end here, so they look and act the same.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(msg);
        dialog.setConfirmAction("确定", listener);
        dialog.show();
    }

    public static void showMessage(Activity activity, String msg) {
        showMessage(activity, msg, null);
    }

    public static void showAlert(Activity activity, String msg, ConfirmListener listener) {
        showMessage(activity, msg, listener);
    }

    public static void showDialog(Activity activity, String msg, ConfirmListener listener) {
        showMessage(activity, msg, listener);
    }

    public static void showErrorDialog(Activity activity, String msg, ConfirmListener listener) {
        showMessage(activity, msg, listener);
    }

    public static void showMessageDialog(Activity activity, String msg, ConfirmListener listener) {
        showMessage(activity, msg, listener);
    }

    public static void showConfirm(Activity activity, String msg, ConfirmListener listener) {
        showMessage(activity, msg, listener);
    }

    public static void showNotReady(Activity activity) {
        showMessage(activity, "存储卡不可用，请检查存储卡后重试！");
    }

    public static void showRecordTip(Activity activity) {
        showMessage(activity, "存储卡不可用，暂时不能录音！");
    }

    // ---------------- 缩放 ----------------

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /** 缩放的参照边长（像素），设计单位 * 参照边 / 1920 */
    public static int getSteadyEdge(Context context) {
        // Width is the only reference, so a design height is scaled by the same factor as a width.
        return getScreenWidth(context);
    }

    /** 设计单位（1920宽）换算成像素 */
    public static int scaleSize(Context context, int units) {
        // Multiplying before dividing keeps the integer result as precise as possible. For
        // example, 45 units on a 1280-wide screen give 45 * 1280 / 1920 = 30, and 100 units on a
        // 1366-wide screen give 136600 / 1920 = 71, with the fraction dropped.
        return units * getSteadyEdge(context) / DESIGN_WIDTH;
    }

    public static int scaledSize(Context context, int units) {
        return scaleSize(context, units);
    }

    public static int toPx(Context context, int units) {
        return scaleSize(context, units);
    }

    public static float scaleTextSize(Context context, int size) {
        // The float form keeps the fraction: 45 on a 1366-wide screen gives about 32.02.
        return size * (float) getSteadyEdge(context) / DESIGN_WIDTH;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at a density of 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no status_bar_height dimension.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 全屏并保持屏幕常亮（播放、录音、直播页） */
    public static void initScreen(Activity activity) {
        // These are only window flags. No code here clears them, so they last as long as the
        // window does.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static Bitmap createBitmap(int w, int h) {
        // Each side is clamped to at least 1, because Bitmap.createBitmap rejects zero or negative
        // sizes; each pixel takes 4 bytes in ARGB_8888.
        return Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
    }

    // ---------------- 资源与格式 ----------------

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    /** resId 不大于0时没有图片 */
    public static Drawable getDrawable(Context context, int resId) {
        // Returns null instead of letting Resources throw for an id of 0 or below.
        return resId > 0 ? context.getResources().getDrawable(resId) : null;
    }

    public static String formatString(Context context, int resId, Object[] args) {
        return context.getResources().getString(resId, args);
    }

    /** 秒数 → mm:ss */
    public static String formatTime(int seconds) {
        if (seconds < 0) seconds = 0;
        // Minutes do not wrap into hours: 3725 seconds gives 62:05, and negative input shows
        // 00:00.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 千字节数 → 如 "1.5M"、"200K" */
    public static String formatSize(long kilobytes) {
        // The thresholds are in kilobytes: 1536 gives 1.5M, 1048576 gives 1.0G and 1023 stays
        // 1023K. Locale.US keeps the decimal point a dot.
        if (kilobytes >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fG", kilobytes / 1024f / 1024f);
        } else if (kilobytes >= 1024L) {
            return String.format(Locale.US, "%.1fM", kilobytes / 1024f);
        }
        return kilobytes + "K";
    }

    /** 生日：毫秒时间戳或带时间的日期 → yyyy-MM-dd */
    public static String formatBirthday(Context context, String birthday) {
        if (TextUtils.isEmpty(birthday)) return "";
        // An all-digit string is read as milliseconds and formatted in the device's default time
        // zone; a digit string too long for a long makes parseLong throw NumberFormatException.
        // Other text keeps its first 10 characters, which drops any time after a yyyy-MM-dd date.
        if (TextUtils.isDigitsOnly(birthday)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(birthday)));
        }
        return birthday.length() > 10 ? birthday.substring(0, 10) : birthday;
    }

    /** 当前时间戳（秒） */
    public static int getTime() {
        // Milliseconds are truncated to seconds and narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** 活动时间：开始日期至结束日期 */
    public static void setTimeRange(String start, String end, TextContainer view, Context context) {
        // Both ends go through formatBirthday, so each can be a millisecond timestamp or a dated
        // string; an empty end leaves nothing after the separator.
        view.setText(formatBirthday(context, start) + " 至 " + formatBirthday(context, end));
    }

    /** 发给房间引擎的文字（UTF-8） */
    public static byte[] encodeText(String text) {
        // A null text is sent as an empty byte array.
        return (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
    }

    /** 服务器的提示，没有时给默认错误提示 */
    public static String resolveMessage(Context context, String msg) {
        return TextUtils.isEmpty(msg) ? "网络连接错误，请稍后重试" : msg;
    }

    /** 当前用户的昵称 */
    public static String getDisplayName() {
        // Returns an empty string when there is no current user or no nickname, and never returns
        // null.
        return AppConfig.currentUser != null && AppConfig.currentUser.getNickName() != null
                ? AppConfig.currentUser.getNickName() : "";
    }

    /** 地址的文件扩展名（不带点，去掉参数） */
    public static String getExtension(String url) {
        // The query is cut off first, and a dot only counts after the last slash: a/b/song.mp3?x=1
        // gives mp3, while a/v1.2/song gives an empty string.
        if (url == null) return "";
        int q = url.indexOf('?');
        if (q >= 0) url = url.substring(0, q);
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        return dot > slash ? url.substring(dot + 1) : "";
    }

    public static String getFileExtension(String url) {
        return getExtension(url);
    }

    // ---------------- 文件与存储 ----------------

    public static String getSdcardPath() {
        // The primary external storage, which findMount skips.
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void ensureDir(String path) {
        File dir = new File(path);
        // mkdirs also creates any missing parent directories.
        if (!dir.isDirectory()) dir.mkdirs();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) new File(path).delete();
    }

    /** 路径（或它最近的已有上级目录）所在分区的可用字节数 */
    public static long getFreeSpace(String path) {
        // Walks up to the nearest existing directory, because StatFs needs an existing path. A
        // path with no existing ancestor, or a StatFs failure, gives 0.
        File f = new File(path);
        while (f != null && !f.exists()) f = f.getParentFile();
        if (f == null) return 0;
        try {
            StatFs stat = new StatFs(f.getPath());
            // Available blocks times block size, in bytes, counting only the space open to
            // applications.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 找出挂载的存储：tf为true找TF卡（路径含sdcard_storage），否则找其它外接存储；主存储不算 */
    static String findMount(boolean tf) {
        // The primary storage is skipped. The first other mount whose path passes the tf test
        // wins, in StorageMountFinder's order; null is returned if none passes.
        String primary = getSdcardPath();
        Iterator it = StorageMountFinder.getMountedStoragePaths().iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            if (path.equals(primary)) continue;
            if (path.contains("sdcard_storage") == tf) return path;
        }
        return null;
    }

    public static boolean isTfCardMounted() {
        // Every call rewrites tfRoot, setting it to null once the card is gone, so callers that
        // read tfRoot should call this first.
        AppConfig.tfRoot = findMount(true);
        return AppConfig.tfRoot != null;
    }

    public static boolean hasTfCard() {
        return isTfCardMounted();
    }

    public static boolean hasTfCardSpace() {
        // Needs at least MIN_STORAGE_SPACE, which is 104857600 bytes, free on the card.
        return isTfCardMounted() && getFreeSpace(AppConfig.tfRoot) >= MIN_STORAGE_SPACE;
    }

    /** 查找外接存储并记下它的根目录 */
    public static boolean isStorageAvailable() {
        // Like isTfCardMounted, this rewrites AppPrefs.externalRoot on each call, setting it to
        // null when no other mount is found.
        AppPrefs.externalRoot = findMount(false);
        return AppPrefs.externalRoot != null;
    }

    public static boolean isExternalStorageMounted() {
        return isStorageAvailable();
    }

    public static boolean hasExternalStorage() {
        return isStorageAvailable();
    }

    public static boolean hasExternalStorageSpace() {
        return isStorageAvailable() && getFreeSpace(AppPrefs.externalRoot) >= MIN_STORAGE_SPACE;
    }

    /** 外接存储的歌曲可用 */
    public static boolean isLocalMusicEnabled() {
        return isExternalStorageMounted();
    }

    /** TF卡的歌曲可用 */
    public static boolean isExternalSongEnabled() {
        return isTfCardMounted();
    }

    /** 存储卡可写 */
    public static boolean isReady() {
        File root = new File(StoragePaths.storageRoot);
        // The storage root must exist as a directory and be writable; a missing root returns false
        // and is not created.
        return root.isDirectory() && root.canWrite();
    }

    public static boolean canRecord() {
        return isReady();
    }

    /** 带时间的作品名 */
    public static String newWorkName() {
        // Names have one-second precision, so two names made within the same second are equal.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    public static String newRecordName() {
        // record_ followed by the 14-digit timestamp from newWorkName.
        return "record_" + newWorkName();
    }

    // ---------------- 网络与状态 ----------------

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        // Returns false until AppConfig.init has set appContext.
        return AppConfig.appContext != null && isNetworkAvailable(AppConfig.appContext);
    }

    public static com.a.a.r getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Keeping the application context means the queue holds no Activity alive.
            requestQueue = new com.a.a.r(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static com.a.a.a.m getImageLoader(Context context) {
        if (imageLoader == null) {
            // CACHE_PATH is read only on this first call, so a later change to it does not reach
            // the loader.
            imageLoader = new com.a.a.a.m(getRequestQueue(context),
                    new com.a.a.a.d(new File(AppConfig.CACHE_PATH), (byte) 0));
        }
        return imageLoader;
    }

    /** 连续点击间隔不到 CLICK_INTERVAL 的忽略 */
    public static boolean isClickAllowed(Context context) {
        long now = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged: clicks at 0, 300 and 600 ms are
        // accepted, rejected and accepted.
        if (now - lastClickTime < CLICK_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }

    /** 启动时先在后台准备用户数据（目录、数据库） */
    public static boolean shouldLoadUserData() {
        return true;
    }

    /** 检查更新是否能进行（需要网络） */
    public static boolean hasUpdate(Context context) {
        return isNetworkAvailable(context);
    }

    // ---------------- 偏好设置 ----------------

    private static SharedPreferences prefs(Context context) {
        // Uses the app's default SharedPreferences through the application context, not the named
        // files that AppConfig opens with getPrefs.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPreference(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putPreference(Context context, String key, String value) {
        // commit writes to disk before returning, which blocks the calling thread.
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    // ---------------- Fragment、键盘、生命周期 ----------------

    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets the change go through after the activity has saved its
        // state, at the cost of losing the change if that saved state is restored.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment) {
        // A null activity makes removal do nothing.
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** 子页面加在父页面的容器里（分页器里的页面则加在分页器外层，分页器不给别的子视图排版），返回时由父页面接回 */
    public static void showChildFragment(BaseFragment parent, BaseFragment child) {
        child.setCallback(parent);
        android.view.ViewParent container = parent.getView() != null ? parent.getView().getParent() : null;
        // parent.getId() is the id of the container the parent fragment was added to; a parent
        // without a view also falls back to it.
        int containerId = container instanceof android.support.v4.view.ViewPager
                ? ((View) container.getParent()).getId() : parent.getId();
        parent.getFragmentManager().beginTransaction().add(containerId, child).commitAllowingStateLoss();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view that is not attached to a window has no window token, and then nothing is hidden.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 离开直播间：退出房间引擎 */
    public static void unbind(Activity activity, LiveRoomFragment room) {
        LiveRoomManager.getInstance(activity).logout();
    }

    /** 退出时停止下载服务 */
    public static void handleDestroy(Context context) {
        // setPackage limits the action intent to this app, which service intents without an
        // explicit component need.
        context.stopService(new Intent("com.ralnenix.karaoke.tv.download.download.service")
                .setPackage(context.getPackageName()));
    }
}
