/*
 * Static forwarders to android.util.Log that pass the tag and message unchanged; debug and d both
 * log at debug level.
 */
package com.lannora.dictroid.util;

import android.util.Log;

/**
 * Short names for writing to the Android log.
 */
public class Log2 {

    private Log2() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
