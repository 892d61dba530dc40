/*
 * Static debug flags. AppConfig.restoreSettings restores enabled from the saved isdebug value.
 */
package com.ralnenix.kalaok.util;

/**
 * 调试开关，发布版全部关闭
 */
public final class DebugConfig {
    public static boolean DEBUG = false;
    /** 调试模式：请求不带reqkey，并保存为"isdebug"设置 */
    public static boolean enabled = false;
    public static boolean debugMode = false;
    public static boolean debug = false;
    /** 允许检查更新（不是调试开关） */
    public static boolean updateAllowed = true;
}
