/*
 * Shows the platform splash screen, then after a 500 ms delay opens MainActivity and finishes
 * itself. The handler and the delayed runnable reach the activity only through weak references.
 * onDestroy removes all pending callbacks, so a splash that is destroyed before the delay ends
 * never starts MainActivity. The back key is ignored while it waits.
 */
package com.zensarel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.splashscreen.SplashScreen;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;

public class SplashActivity extends PortraitActivity {

    private StartUpHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置开屏动画
        SplashScreen.installSplashScreen(this);

        handler = new StartUpHandler(this);
        handler.postDelayed(new StartUpRunnable(this), 500);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            try {
                // A null token removes every callback and message posted to this handler.
                handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //不执行退出操作
    }

    /**
     * Created on the main thread, so it is bound to that looper and the delayed runnable runs on
     * the UI thread.
     */
    private static class StartUpHandler extends Handler {
        private WeakReference<SplashActivity> weakReference;

        public StartUpHandler(SplashActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private static class StartUpRunnable implements Runnable {
        private WeakReference<SplashActivity> weakReference;

        public StartUpRunnable(SplashActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (weakReference == null) {
                return;
            }
            // get returns null once the activity has been collected, and the start is then
            // skipped.
            SplashActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }


            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
