/*
 * Singleton that shows short toasts. It keeps no state, so the instance only avoids creating a new
 * object per call.
 */
package com.zensarel.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastTool {
    private static ToastTool instance;

    public static synchronized ToastTool getInstance() {
        if (instance == null) {
            instance = new ToastTool();
        }
        return instance;
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
