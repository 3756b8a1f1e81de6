/*
 * Stand-in for Baidu Mobile Statistics (StatService), an outside service whose SDK is not served.
 * It collects and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class StatService {
    private static final String TAG = "StatService";
    private static boolean authorized;

    public static void setAuthorizedState(Context context, boolean authorizedState) {
        authorized = authorizedState;
    }

    public static void start(Context context) {
        // Only logs the flag; unlike the Baidu SDK, authorization here gates nothing.
        Log.i(TAG, "statistics started, authorized: " + authorized);
    }

    /**
     * An id made once for this device and kept in the app's preferences.
     */
    public static String getTestDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
