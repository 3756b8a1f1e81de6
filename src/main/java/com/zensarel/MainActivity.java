/*
 * Runs the main screen and a card-tracking overlay drawn over other apps. onCreate wires the
 * buttons and fetches remote configuration once; each menu button reuses that configuration or, if
 * it is still null, fetches it and acts inside the callback. The start button, whose label doubles
 * as the on/off state, asks for overlay permission (request code 24, answered in onActivityResult)
 * and then calls initFloat, which adds the overlay window and builds two horizontal lists, cards
 * held and cards played. Clicking a held card appends it to the played list; clicking a played
 * card adds one back to the held card of equal par value.
 */
package com.zensarel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.adapter.PokerHaveRvAdapter;
import com.zensarel.adapter.PokerOutRvAdapter;
import com.zensarel.bean.ConfigureFromGitee;
import com.zensarel.bean.Poker;
import com.zensarel.tool.ApiTool;
import com.zensarel.tool.DialogTool;
import com.zensarel.tool.NoDoubleClickTool;
import com.zensarel.tool.StringTool;
import com.zensarel.tool.SystemTool;
import com.zensarel.tool.ToastTool;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Cards still held; shared with haveRvAdapter, so every change to it is followed by
     * notifyDataSetChanged on that adapter.
     */
    private List<Poker> havePokerList = new ArrayList<>();
    private PokerHaveRvAdapter haveRvAdapter;
    private RecyclerView rv_have;
    /**
     * Cards played, in click order; shared with outRvAdapter in the same way.
     */
    private List<Poker> outPokerList = new ArrayList<>();
    private PokerOutRvAdapter outRvAdapter;
    private RecyclerView rv_out;
    /**
     * Row that holds the played list; it is shown only while there are played cards to display.
     */
    private LinearLayout ll_out;

    private Button btn;

    private ProgressDialog progressDialog;//加载框
    /**
     * Remote configuration; stays null until a fetch returns, and every menu button checks it
     * before use.
     */
    private ConfigureFromGitee configureFromGitee;
    private TextView tv_notice;
    //悬浮框控价
    private WindowManager mWindowManager;
    /**
     * Overlay window parameters and view; both stay null until initFloat runs, and the start
     * button uses that to choose between building the overlay and re-adding it.
     */
    private WindowManager.LayoutParams params;
    private View mFloatingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested here and landscape once the overlay starts, except on API 26,
        // where both requests are skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        Log.e("TAG", "MainActivity   onCreate()");
        setContentView(R.layout.activity_main);

        // Views must exist before the fetch below, because its callback writes to tv_notice and
        // the dialog passed in is created in initViews.
        initViews();

        //联网获取配置信息
        ApiTool.getInstance().getConfigureFromGitee(this, new ApiTool.DataCallBack() {
            @Override
            public void returnConfigureFromGitee(ConfigureFromGitee bean) {
                // Caches the configuration for the menu buttons; TextUtils.isEmpty treats null and
                // empty alike, so the notice view stays hidden in both cases.
                configureFromGitee = bean;

                if (!TextUtils.isEmpty(configureFromGitee.getNotice())) {
                    tv_notice.setVisibility(View.VISIBLE);
                    tv_notice.setText(configureFromGitee.getNotice());
                }
            }
        }, progressDialog);
    }

    /**
     * Creates the loading dialog, binds the start button and every menu row to onClick, and shows
     * the installed version name.
     */
    private void initViews() {
        //加载框
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        progressDialog.setCancelable(true);//手机物理返回键是否可以取消加载框
        progressDialog.setCanceledOnTouchOutside(false);
        tv_notice = findViewById(R.id.tv_notice);
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_share_app).setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_my_wx).setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_wx_group).setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_feedback).setOnClickListener(MainActivity.this);
        findViewById(R.id.rl_check).setOnClickListener(MainActivity.this);
        TextView tv_version_name = findViewById(R.id.tv_version_name);
        tv_version_name.setText("版本名:" + StringTool.getVersionName(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 24 is the request code the start button uses for the overlay permission screen; the
        // result code is ignored and the permission is checked again directly.
        if (requestCode == 24) {
            if (Settings.canDrawOverlays(this)) {
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                //显示悬浮框
                initFloat();

                // Same end state as the start branch of onClick: the label flips to stop and the
                // task goes to the background, leaving only the overlay on screen.
                btn.setText("点击停止");

                moveTaskToBack(true); //true对任何Activity都适用
            }
        }
    }

    /**
     * 初始化悬浮框
     */
    private void initFloat() {
        // 获取需要悬浮显示的view
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_bottom, null);
        // 设置WindowManagers显示的参数
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // 设置位置
        params.gravity = Gravity.BOTTOM;
        // 设置x轴坐标，注：这个坐标是悬浮窗的最左边点与屏幕左边点的距离
        params.x = 0;
        // 设置y轴坐标，注：这个坐标是悬浮窗的最上面的点与屏幕顶部点的距离
        params.y = 0;
        // 获取WindowManager
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 将悬浮框显示在屏幕上
        mWindowManager.addView(mFloatingView, params);

        // Reset restores a full held set, empties the played list and hides its row.
        mFloatingView.findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "点击重置");

                // A click reported as a fast repeat is ignored.
                if (NoDoubleClickTool.isFastDoubleClick()) {
                    return;
                }

                // Clearing before addAll keeps the held list at one set rather than stacking sets.
                havePokerList.clear();
                havePokerList.addAll(Poker.getOnePokers());
                haveRvAdapter.notifyDataSetChanged();

                ll_out.setVisibility(View.GONE);
                outPokerList.clear();
                outRvAdapter.notifyDataSetChanged();
            }
        });
        //还在牌
        rv_have = mFloatingView.findViewById(R.id.rv_have);
        // Both lists scroll horizontally with dividers, so a whole row of cards fits the
        // wrap-content overlay pinned to the bottom edge.
        rv_have.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_have.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        havePokerList.addAll(Poker.getOnePokers());
        haveRvAdapter = new PokerHaveRvAdapter(havePokerList);
        rv_have.setAdapter(haveRvAdapter);
        haveRvAdapter.setItemClickListener(new PokerHaveRvAdapter.ItemClickListener() {
            @Override
            public void click(Poker poker, int position) {
                // Shows the played row and appends the clicked card object itself, so both lists
                // can hold the same instance.
                ll_out.setVisibility(View.VISIBLE);
                outPokerList.add(poker);
                outRvAdapter.notifyDataSetChanged();
            }
        });
        //已经牌
        rv_out = mFloatingView.findViewById(R.id.rv_out);
        rv_out.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_out.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        outRvAdapter = new PokerOutRvAdapter(outPokerList);
        rv_out.setAdapter(outRvAdapter);
        outRvAdapter.setItemClickListener(new PokerOutRvAdapter.ItemClickListener() {
            @Override
            public void click(Poker poker, int position, int outSize) {
                // outSize comes from the adapter; at 0 the played row is hidden.
                if (outSize == 0) {
                    ll_out.setVisibility(View.GONE);
                }

                // Returns the card by par value: the first held entry with an equal value gets
                // number + 1 and haveNumber set, e.g. a count of 2 becomes 3; break stops after
                // that one match, and nothing changes when no entry matches.
                for (Poker pokerBean : havePokerList) {
                    if (pokerBean.getParValue().equals(poker.getParValue())) {
                        pokerBean.setNumber(pokerBean.getNumber() + 1);
                        pokerBean.setHaveNumber(true);
                        haveRvAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        // Assigned after the listeners above are attached, which works because they only read
        // ll_out on clicks that arrive after initFloat returns.
        ll_out = mFloatingView.findViewById(R.id.ll_out);

        //清除
        mFloatingView.findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "点击清除");

                if (NoDoubleClickTool.isFastDoubleClick()) {
                    return;
                }

                // Unlike reset, clear only empties the played list and leaves the held counts as
                // they are.
                outPokerList.clear();
                outRvAdapter.notifyDataSetChanged();

                ll_out.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops a click reported as a fast repeat before any branch runs.
        if (NoDoubleClickTool.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn:
                // The label is the overlay's on/off state: the start text means the overlay is
                // off, the stop text means it is on screen.
                String sStart = btn.getText().toString().trim();
                if (sStart.equals("点击启动")) {
                    if (Settings.canDrawOverlays(this)) {
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }

                        // When any overlay object is still null the overlay is built from scratch;
                        // otherwise the view removed by stop is added back with the same params,
                        // so both card lists keep their contents.
                        if (mWindowManager == null || mFloatingView == null || params == null) {
                            //显示悬浮框
                            initFloat();
                        } else {
                            mWindowManager.addView(mFloatingView, params);
                        }

                        btn.setText("点击停止");

                        moveTaskToBack(true); //true对任何Activity都适用
                    } else {
                        // Without permission, opens the system overlay settings for this package;
                        // onActivityResult continues with request code 24.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 24);
                    }
                }

                // Tested against sStart, which was read before the start branch changed the label,
                // so one tap never starts and then stops.
                if (sStart.equals("点击停止")) {
                    if (mWindowManager != null && mFloatingView != null) {
                        try {
                            // removeView throws if the view is not attached; the label then stays
                            // unchanged, and the error is reported and shown as a toast.
                            mWindowManager.removeView(mFloatingView);

                            btn.setText("点击启动");
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            ToastTool.getInstance().show(this, "停止发生错误!");
                        }
                    }
                }
                break;
            case R.id.rl_check:
                // Each menu branch returns early with a toast when offline; return has the same
                // effect as break here, because nothing follows the switch.
                if (!SystemTool.getInstance().isNetworkAvailable(this)) {
                    ToastTool.getInstance().show(this, "没有联网，无法检测新版本");
                    return;
                }

                if (configureFromGitee != null) {
                    // A remote version number above the installed one, e.g. 12 against 11, opens
                    // the update dialog; an equal or lower number reports that the app is already
                    // up to date.
                    if (configureFromGitee.getVersion_number() > StringTool.getVersionNumber(this)) {
                        //显示新版本对话框
                        DialogTool.getInstance().showNewAppDialog(this, configureFromGitee);
                    } else {
                        ToastTool.getInstance().show(this, "已经是最新版本");
                    }

                } else {
                    // Configuration not loaded yet: shows the loading dialog, fetches, and makes
                    // the same version decision in the callback, which also caches the result for
                    // later clicks.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    //联网获取配置信息
                    ApiTool.getInstance().getConfigureFromGitee(this, new ApiTool.DataCallBack() {
                        @Override
                        public void returnConfigureFromGitee(ConfigureFromGitee bean) {
                            configureFromGitee = bean;

                            if (configureFromGitee.getVersion_number() > StringTool.getVersionNumber(MainActivity.this)) {
                                //显示新版本对话框
                                DialogTool.getInstance().showNewAppDialog(MainActivity.this, configureFromGitee);
                            } else {
                                ToastTool.getInstance().show(MainActivity.this, "已经是最新版本");
                            }
                        }
                    }, progressDialog);
                }

                break;
            case R.id.rl_feedback:
                //建议反馈
                if (!SystemTool.getInstance().isNetworkAvailable(this)) {
                    ToastTool.getInstance().show(this, "没有联网，无法进行建议反馈");
                    return;
                }

                // Feedback needs only a network connection, not the configuration.
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_wx:
                if (!SystemTool.getInstance().isNetworkAvailable(this)) {
                    ToastTool.getInstance().show(this, "没有联网，无法获取微信");
                    return;
                }

                // The dialog needs the configuration; without it, it is fetched first and the
                // dialog is shown from the callback.
                if (configureFromGitee != null) {
                    //显示我的微信对话框
                    DialogTool.getInstance().showMyWxDialog(this, configureFromGitee);
                } else {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    //联网获取配置信息
                    ApiTool.getInstance().getConfigureFromGitee(this, new ApiTool.DataCallBack() {
                        @Override
                        public void returnConfigureFromGitee(ConfigureFromGitee bean) {
                            configureFromGitee = bean;

                            //显示我的微信对话框
                            DialogTool.getInstance().showMyWxDialog(MainActivity.this, configureFromGitee);
                        }
                    }, progressDialog);
                }

                break;
            case R.id.rl_share_app:
                if (!SystemTool.getInstance().isNetworkAvailable(this)) {
                    ToastTool.getInstance().show(this, "没有联网，无法分享");
                    return;
                }

                if (configureFromGitee != null) {
                    // Shares the configured text through the system chooser, whose title is empty;
                    // any failure is reported and shown as a toast instead of crashing.
                    try {
                        //分享app
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, configureFromGitee.getShare_app());
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, ""));
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        ToastTool.getInstance().show(this, "分享失败");
                    }
                } else {
                    // Same fetch-then-act pattern as the other menu branches; the share runs
                    // inside the callback.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    //联网获取配置信息
                    ApiTool.getInstance().getConfigureFromGitee(this, new ApiTool.DataCallBack() {
                        @Override
                        public void returnConfigureFromGitee(ConfigureFromGitee bean) {
                            configureFromGitee = bean;

                            try {
                                //分享app
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, configureFromGitee.getShare_app());
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, ""));
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                                ToastTool.getInstance().show(MainActivity.this, "分享失败");
                            }
                        }
                    }, progressDialog);
                }
                break;
            case R.id.rl_wx_group:
                if (!SystemTool.getInstance().isNetworkAvailable(this)) {
                    ToastTool.getInstance().show(this, "没有联网，无法加入微信群");
                    return;
                }

                // The group dialog also reads the configuration, and when it is missing it is
                // fetched with the same pattern.
                if (configureFromGitee != null) {
                    //显示微信群对话框
                    DialogTool.getInstance().showWxGroupDialog(this, configureFromGitee);
                } else {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    //联网获取配置信息
                    ApiTool.getInstance().getConfigureFromGitee(this, new ApiTool.DataCallBack() {
                        @Override
                        public void returnConfigureFromGitee(ConfigureFromGitee bean) {
                            configureFromGitee = bean;

                            //显示微信群对话框
                            DialogTool.getInstance().showWxGroupDialog(MainActivity.this, configureFromGitee);
                        }
                    }, progressDialog);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing, so the activity and its
        // overlay stay alive.
        moveTaskToBack(true); //true对任何Activity都适用
    }

    @Override
    public void onDestroy() {
        // Removes the overlay only if it was created; removeView throws when stop has already
        // detached it, and that exception is reported instead of interrupting destroy.
        if (mWindowManager != null && mFloatingView != null) {
            try {
                mWindowManager.removeView(mFloatingView);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }

        super.onDestroy();
    }
}
