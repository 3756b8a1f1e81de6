/*
 * Sets up process-wide services once at application start: crash reporting, the MMKV key-value
 * store, and usage statistics with consent marked as granted, all before any activity runs.
 */
package com.zensarel;

import android.app.Application;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //在Application初始化MMKV
        MMKV.initialize(this);
        StatService.setAuthorizedState(this, true);
        StatService.start(this);
        Log.e("BaiduMobStat", "Test DeviceId : " + StatService.getTestDeviceId(this));
    }
}
