/*
 * Stand-in for Tencent Bugly's crash reporting SDK, an outside service that can't be had here. It
 * sends nothing: it only logs what the app hands it.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        // The isDebug argument is ignored here, unlike in Bugly.
        Log.i(TAG, "crash reporting started for " + appId);
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }
}
