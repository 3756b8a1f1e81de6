/*
 * Singleton that runs one HTTP GET per call on a new background thread, parses the body with Gson
 * and posts the outcome to the activity's UI thread. Any exception, such as a connect failure, a
 * 4xx or 5xx status making getInputStream throw, or malformed JSON, is reported to CrashReport and
 * leaves the result null. A null result becomes a toast instead of a callback. The address is read
 * on every call, so Host can repoint it between tests.
 */
package com.zensarel.tool;

import android.app.Activity;
import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.zensarel.bean.ConfigureFromGitee;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the config file from Gitee. The system property configure.url points it at another
 * address.
 */
public class ApiTool {
    private static final String CONFIGURE_URL = "https://gitee.com/zensarel/card-counter/raw/master/configure.json";
    private static ApiTool instance;

    public interface DataCallBack {
        void returnConfigureFromGitee(ConfigureFromGitee bean);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized ApiTool getInstance() {
        if (instance == null) {
            instance = new ApiTool();
        }
        return instance;
    }

    /**
     * Fetches and parses the config off the main thread. Back on the main thread the progress
     * dialog is dismissed and the config handed to the callback. On failure the user is told, and
     * the callback is not called.
     */
    public void getConfigureFromGitee(final Activity activity, final DataCallBack callBack, final ProgressDialog progressDialog) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null unless parsing finishes, and null is the only failure signal passed
                // on.
                ConfigureFromGitee bean = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("configure.url", CONFIGURE_URL)).openConnection();
                    // Ten-second limits make a stalled server end as a failure instead of leaving
                    // the thread waiting.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        // If Gson returns null here, for example for an empty body, that is
                        // treated as a failure too.
                        bean = new Gson().fromJson(reader, ConfigureFromGitee.class);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
                // Copied into an effectively final local so the UI-thread runnable can read it.
                final ConfigureFromGitee result = bean;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is optional and is dismissed before either outcome, so it
                        // never outlives the fetch.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (result == null) {
                            ToastTool.getInstance().show(activity, "获取配置信息失败");
                        } else {
                            callBack.returnConfigureFromGitee(result);
                        }
                    }
                });
            }
        }).start();
    }
}
