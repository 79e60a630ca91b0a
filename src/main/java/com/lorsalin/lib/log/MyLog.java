package com.lorsalin.lib.log;

import android.util.Log;

/**
 * The app's logging, written to android.util.Log at the level each method names.
 */
public class MyLog {

    /**
     * Tag and message go to Log unchanged; nothing is filtered by level here.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
