/*
 * Drives each menu entry of MainActivity with the stub config and checks the Intent, dialog,
 * clipboard text or toast each produces. It also covers the fetch-first path after a failed launch
 * load and the no-network path. Every test relaunches through Host, so the config comes only from
 * that test's served JSON.
 */
package com.zensarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's menu entries, with the config served from stubs/gitee/configure.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Must equal share_app in the stub file, or the share assertions fail.
     */
    private static final String SHARE_APP = "记牌器，打牌时帮你记住出过的牌：https://gitee.com/zensarel/card-counter/releases";
    private MainActivity main;

    private void start(String json) throws Exception {
        Host.serve(200, json);
        main = Host.start();
    }

    private void tap(int id) throws Exception {
        Host.tap(main.findViewById(id));
    }

    private static void pressPositive() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the button's handler and anything it posts take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkUpdateOffersDownloadOfNewerVersion() throws Exception {
        start(Host.CONFIGURE);
        tap(R.id.rl_check);
        pressPositive();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The stub's download_url, passed through the update dialog's positive button.
        assertEquals("https://gitee.com/zensarel/card-counter/releases", intent.getDataString());
    }

    @Test
    public void checkUpdateSaysLatestWhenRemoteIsNotNewer() throws Exception {
        // The replace only works if the stub spells the key with exactly this spacing; otherwise
        // the served version stays 2.
        start(Host.CONFIGURE.replace("\"version_number\": 2", "\"version_number\": 1"));
        tap(R.id.rl_check);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        // A version that is not newer gives a toast and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void weChatDialogsCopyTheirText() throws Exception {
        start(Host.CONFIGURE);
        ClipboardManager clipboardManager = main.getSystemService(ClipboardManager.class);
        tap(R.id.rl_my_wx);
        pressPositive();
        // The stub's my_wx value, copied by the dialog's positive button.
        assertEquals("zensarel", clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());

        tap(R.id.rl_wx_group);
        pressPositive();
        // The same flow with the group dialog replaces the clip with the stub's wx_group text.
        assertEquals("加我微信 zensarel，备注记牌器，拉你进群", clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOpensChooserWithShareText() throws Exception {
        start(Host.CONFIGURE);
        tap(R.id.rl_share_app);
        assertShareChooser();
    }

    private void assertShareChooser() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share Intent is wrapped in a chooser, whose EXTRA_INTENT holds the ACTION_SEND with
        // the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SHARE_APP, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void entryFetchesConfigFirstWhenNotLoaded() throws Exception {
        // The launch fetch fails, so the entry tapped below has no config and must fetch first.
        Host.serve(500, "");
        main = Host.start();
        // The entry's own fetch then gets a valid config.
        Host.serve(200, Host.CONFIGURE);
        tap(R.id.rl_share_app);
        Dialog progressDialog = ShadowDialog.getLatestDialog();
        assertTrue(progressDialog instanceof ProgressDialog && progressDialog.isShowing());
        // Releases the held answer so the entry can go on to share.
        Host.awaitReply();
        assertFalse(progressDialog.isShowing());
        assertShareChooser();
    }

    @Test
    public void feedbackOpensTheFeedbackPage() throws Exception {
        start(Host.CONFIGURE);
        tap(R.id.rl_feedback);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        WebView webView = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get().findViewById(R.id.web_view);
        // Built from the Intent MainActivity started, to check the page FeedBackActivity loads.
        assertEquals("https://gitee.com/zensarel/card-counter/issues", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void withoutNetworkEachEntryOnlyTellsWhy() throws Exception {
        start(Host.CONFIGURE);
        // With no active network, SystemTool reports false for every entry from here on.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int[] ids = {R.id.rl_check, R.id.rl_feedback, R.id.rl_my_wx, R.id.rl_share_app, R.id.rl_wx_group};
        // Parallel to ids: each tap must produce the toast at the same index.
        String[] toasts = {"没有联网，无法检测新版本", "没有联网，无法进行建议反馈", "没有联网，无法获取微信", "没有联网，无法分享", "没有联网，无法加入微信群"};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // No entry started an activity or opened a dialog while offline.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
