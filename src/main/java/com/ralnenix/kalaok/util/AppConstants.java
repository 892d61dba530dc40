package com.ralnenix.kalaok.util;

/**
 * 应用常量：录音文件与录音目录（AppConfig.init 随存储目录一起更新）
 */
public class AppConstants {

    /** 直录PCM的录音文件 */
    public static String PCM_RECORD_PATH = DisplayUtils.getSdcardPath() + "/SingBox_TV/record/record.dat";
    /** 录音目录 */
    public static String RECORD_PATH = DisplayUtils.getSdcardPath() + "/SingBox_TV/record/";
}
