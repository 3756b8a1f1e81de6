/*
 * Singleton wrapper over ConnectivityManager that reports false when no network is active.
 * MenuTest clears the active network this way, and every menu entry then only shows a toast.
 */
package com.zensarel.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemTool {
    private static SystemTool instance;

    public static synchronized SystemTool getInstance() {
        if (instance == null) {
            instance = new SystemTool();
        }
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
