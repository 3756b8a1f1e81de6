/*
 * Checks the launch path end to end against the stub config. It also checks that back on the
 * splash screen neither finishes it nor starts another screen.
 */
package com.zensarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: App, then the launcher SplashActivity, then MainActivity with the served config.
 * Also the README's start command: it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainScreenWithNotice() throws Exception {
        // A 200 reply with the unmodified stub, so the notice text comes straight from the stub
        // file.
        Host.serve(200, Host.CONFIGURE);
        MainActivity main = Host.start();

        TextView notice = main.findViewById(R.id.tv_notice);
        TextView versionName = main.findViewById(R.id.tv_version_name);
        System.out.println("main screen: notice \"" + notice.getText() + "\", " + versionName.getText());
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Editing the notice in the stub file breaks this assertion.
        assertEquals("欢迎使用记牌器：点击启动后，记牌器浮在游戏上方", notice.getText().toString());
        assertEquals("版本名:1.0", versionName.getText().toString());
    }

    @Test
    public void backOnSplashIsIgnored() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Pressed right after setup, before any looper time passes.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // No started Intent means the splash screen has not moved on.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
