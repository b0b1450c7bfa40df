/*
 * Stand-in for the analytics service, which is not part of this library: each event is only
 * written to the log.
 */
package com.hanpingchinese.common.analytics;

import android.util.Log;

import java.util.Arrays;

public class Analytics {

    public enum EventCategory {
        SYSTEM, FONT
    }

    private Analytics() {
    }

    public static void logEvent(EventCategory category, String action, Object... values) {
        Log.i("Analytics", category + " " + action + " " + Arrays.toString(values));
    }
}
