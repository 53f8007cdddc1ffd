package com.prinetro.grid.photo.editor.lab.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the app-wide statics the screens read (screen density, the text font,
 * the intent extra keys of the picker and the collage editor, and the photo limits).
 */
public class BaseApplication extends Application {
    public static Context context;
    public static Typeface TextFont = Typeface.DEFAULT;
    public static float dpsize = 1f;
    public static float borderwidth = 1f;
    public static String versionname = "";
    public static boolean islargeMemoryDevice;
    public static boolean isLowMemoryDevice;

    // Intent extra keys.
    public static final String isdiy = "isdiy?";
    public static final String isOnepic = "isOnepic?";
    public static final String isLongpic = "isLongpic?";

    // A free-style collage takes at most diynum-1 photos; a long picture at most longpicnum.
    public static int diynum = 13;
    public static int longpicnum = 15;
    public static final int LOLLIPOP = Build.VERSION_CODES.LOLLIPOP;

    private static final Map<String, WeakReference<Activity>> destoryMap = new HashMap<String, WeakReference<Activity>>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        dpsize = getResources().getDisplayMetrics().density;
        borderwidth = dpsize;
        try {
            versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionname = "";
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memory = am == null ? 0 : am.getMemoryClass();
        islargeMemoryDevice = memory >= 256;
        isLowMemoryDevice = memory > 0 && memory <= 64;
    }

    public static String getIsWhichApp() {
        return "PhotoEditor";
    }

    /** Square mode belongs to the square-photo build; this photo editor lays photos out freely. */
    public static boolean isinquare() {
        return false;
    }

    /** Remembers an activity under a key, so that a later screen can close it. */
    public static void addDestoryActivity(Activity activity, String activityName) {
        destoryMap.put(activityName, new WeakReference<Activity>(activity));
    }
}
