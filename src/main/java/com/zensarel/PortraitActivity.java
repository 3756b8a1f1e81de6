/*
 * Subclasses get portrait mode just by calling super.onCreate. The orientation request runs before
 * the base Activity.onCreate, and only the SDK check decides whether it is made.
 */
package com.zensarel;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

/**
 * Base of the screens that stay in portrait. As in MainActivity, orientation is never forced on
 * API 26 (O).
 */
public class PortraitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }
}
