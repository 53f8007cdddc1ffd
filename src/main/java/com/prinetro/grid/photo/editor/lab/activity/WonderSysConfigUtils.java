/*
 * Holds static image-size settings and a screen-width check. getImageQuality always returns 2048,
 * and the size tiers are derived from it when the class loads.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.app.ActivityManager;
import android.content.Context;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.socks.library.KLog;

public class WonderSysConfigUtils {


    public static int getImageQuality() {
        return 2048;
    }


    /**
     * Counts as a small screen when the width reported by ScreenInfoUtil is at most 480.
     */
    public static boolean isMinScreen() {
        return ScreenInfoUtil.screenWidth(BaseApplication.context) <= 480;
    }


    public static String MAX = "max";
    public static String AUTO = "auto";
    public static String MIX = "mix";

    /**
     * Gives MINI 1024, MIDDLE 1433 (2048 × 0.7 is 1433.6, truncated) and LARGE 2048.
     */
    public static int MINI = (int) (getImageQuality() * 0.5f);
    public static int MIDDLE = (int) (getImageQuality() * 0.7f);
    public static int LARGE = (getImageQuality());
    public static int MAX_SIZE = 2048;
    public static int MIX_SIZE = 1024;
    public static int AUTO_SIZE = 0;
    /**
     * Copies MINI's value at class load, so a later change to MINI does not change EXPORT_SIZE.
     */
    public static int EXPORT_SIZE = MINI;
    public static int MINIMGSIZE = 250;
    public static int[] bgCounts = {16, 11, 8, 6, 6, 12, 10};


    private void getSystemMemory() {
        ActivityManager actManager = (ActivityManager) BaseApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long maxmemorysize = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        KLog.e("maxMemory:" + Long.toString(maxmemorysize));
        maxmemorysize = (memInfo.availMem >> 10);
        KLog.e("系统剩余内存:" + Long.toString(maxmemorysize / 1024) + "m");
        boolean inlowm = memInfo.lowMemory;
        KLog.e("系统是否处于低内存运行：" + inlowm);
        maxmemorysize = (memInfo.threshold >> 10);
        KLog.e("当系统剩余内存低于" + Long.toString(maxmemorysize / 1024) + "m时就看成低内存运行");
    }
}
