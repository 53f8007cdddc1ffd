// Stand-in for KLog (com.socks.library): logs through android.util.Log, tagged with the calling class.
package com.socks.library;

import android.util.Log;

public class KLog {

    public static void e() {
        Log.e(tag(), "execute");
    }

    public static void e(Object msg) {
        // The message is logged bare, whereas KLog also puts the caller's file, line and method in
        // front of it.
        Log.e(tag(), String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "KLog";
        }
        String name = trace[2].getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }
}
