/*
 * Runs a tracking and update sequence on the main thread, started at a random hour once per
 * calendar day. checkSchedule waits until the current hour falls in a window beginning at
 * startHour and then hands this callback to MainThreadMessenger.send. handleMessage then steps
 * through message codes 1, 2 and 3, with stages 1 and 2 each queuing the next through sendDelayed.
 * A later date resets the wait. The failure flag, kept in preferences, lets NetworkRecheckListener
 * call scheduleUpdate when the network comes back.
 */
package com.ralnenix.common.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.kalaok.analytics.ActivityTracker;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.karaoke.messaging.MainThreadMessenger;
import com.c.a.f;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 定时检查应用程序更新
 */
public final class UmengUpdateScheduler implements Handler.Callback {
        
    private static UmengUpdateScheduler instance;
    
    /**
     * Hour of day from 0 to 23 at which checkSchedule may start the sequence. It is -1 only until
     * the constructor loads or draws a value.
     */
    int startHour;
    /**
     * True while checkSchedule is waiting for the start hour. It becomes false once the sequence
     * fires and stays false until the date check sets it back.
     */
    boolean waitingForStart;
    
    /**
     * Set when stage 2 gets false from DisplayUtils.hasUpdate, and cleared on a new day. It is
     * persisted, so it survives a restart.
     */
    boolean updateFailed;
    private Context appContext;
        
    private UmengUpdateScheduler(Context ctx) {
        this.waitingForStart = true;
        this.startHour = -1;
        this.updateFailed = false;
        
        this.appContext = ctx.getApplicationContext();
        //如果应用程序重新运行、会继续沿用上次的时间
        this.startHour = DisplayUtils.getPrefInt(
            this.appContext, "umeng_start_time", -1);
        // No stored hour means this is the first run, so a value is picked uniformly from 0 to 23.
        // It is written to preferences only once the sequence fires.
        if (this.startHour == -1) {
            this.startHour = new Random().nextInt(24);
        }
        this.updateFailed = DisplayUtils.getPrefBoolean(this.appContext, "umeng_update_fail");
        
        // Both classes are singletons, so the recheck listener is registered once per process.
        NetworkStateMonitor.getInstance(this.appContext)
            .addListener(new NetworkRecheckListener(this));
        
        // In debug mode the sequence starts at once, without waiting for the start hour.
        if (DebugConfig.debugMode) {
            scheduleUpdate();
        }
    }
    
    public final static synchronized UmengUpdateScheduler getInstance(Context ctx) {
        if (instance == null) {
            instance = new UmengUpdateScheduler(ctx);
        }
        return instance;
    }
    
    /**
     * 返回指定的格式时间
     * @param formater 时间格式
     * @return 格式化后的当前时间、失败时为空串
     */
    private static String formatTime(String formater){
        String nowTime = "";
        // SimpleDateFormat uses the default locale and time zone, so hours and dates are in local
        // time.
        SimpleDateFormat format = new SimpleDateFormat(formater);
        Date date = new Date(System.currentTimeMillis());
        
        try {
            nowTime = format.format(date);
        } catch(Exception e){
            if (AppConfig.logEnabled)
                Logger.info("returnNowTime excepiton:" + e.getMessage(), new Object[0]);
        }
        return nowTime;
    }
    
    /**
     * 立即发送开始消息
     */
    final void scheduleUpdate() {
        // Called from the constructor in debug mode and from NetworkRecheckListener. Unlike
        // checkSchedule, it ignores both the start hour and the waiting flag.
        MainThreadMessenger.cancelPending();        
        MainThreadMessenger.send(this);
    }
    
    /**
     * 检查是否是允许的更新时间段、随机一个时间点去检查
     */
    public final void checkSchedule() {
        
        if(this.waitingForStart) {
            
            int nowHour =  Integer.parseInt(formatTime("HH"));
            // The window spans two hours: with startHour 22, both 22 and 23 match. With startHour
            // 23 only hour 23 matches, because nowHour never reaches 24.
            if (nowHour >= this.startHour && nowHour <= (this.startHour + 1)) {
                
                //表示在指定的小时得时候进行更新检查
                this.waitingForStart = false;
                
                //下次重新计算时间
                this.startHour = new Random().nextInt(24); 
                // The next start hour is drawn and persisted now, so a restarted app resumes
                // waiting for that hour.
                DisplayUtils.putPrefInt(this.appContext, "umeng_start_time", this.startHour);
                
                MainThreadMessenger.send(this);
            }
        }
        else {
            
            int lastCheckDate = 
                DisplayUtils.getPrefInt(this.appContext, "umengtime", 0);
            // Because the digits run in year, month, day order, a later day always gives a larger
            // int, so a plain comparison detects a date change.
            int nowDate = Integer.parseInt(formatTime("yyyyMMdd"));
            
            //跨天了、再次检查等待
            if (nowDate > lastCheckDate) {
                // Storing today's date lets this reset happen at most once per day. Clearing the
                // failure flag stops the recheck listener from retrying a failure from an earlier
                // day.
                DisplayUtils.putPrefInt(this.appContext, "umengtime", nowDate);
                this.waitingForStart = true;
                
                this.updateFailed = false;
                DisplayUtils.putPrefBoolean(this.appContext, 
                    "umeng_update_fail", this.updateFailed);
            }
        }
    }

    public final boolean handleMessage(Message msg) {
        // Stage 1 starts tracking and records a startup, then queues code 2 through sendDelayed
        // with a delay argument of 5000.
        if (msg.what == 1) {
            
            if (AppConfig.logEnabled)
                Logger.debug("umeng---------------- start");
            
            ActivityTracker.startTracking(this.appContext);
            ActivityTracker.trackStartup(this.appContext);
            
            MainThreadMessenger.sendDelayed(2, 5000, this);
        }
        else if (msg.what == 2) {

            ActivityTracker.trackUpdate(this.appContext);

            // A false result marks the update as failed and persists the flag, so
            // NetworkRecheckListener can restart from the beginning once the network is back.
            if (!DisplayUtils.hasUpdate(this.appContext)) {
                this.updateFailed = true;
                DisplayUtils.putPrefBoolean(this.appContext, 
                    "umeng_update_fail", this.updateFailed);
            }
            
            //间隔30分钟
            MainThreadMessenger.sendDelayed(3, 30 * 60 * 1000, this);
        }
        else if (msg.what == 3) {
            // Stage 3 does its work only when AppConfig.updateEnabled and
            // DebugConfig.updateAllowed are both set.
            if (AppConfig.updateEnabled) {
                if (DebugConfig.updateAllowed)
                    f.d(this.appContext);
            }
        }
        // Per Handler.Callback, returning false leaves the message unconsumed, so the Handler also
        // passes it to its own handleMessage.
        return false;
    }
}
