/*
 * Runs MainActivity against failing and unusual configs. A 500 reply and malformed JSON must each
 * dismiss the progress dialog and toast the failure, and an empty notice must leave the notice
 * view hidden. After a failure the config stays unloaded, so tapping a menu entry fetches again,
 * as a fresh ProgressDialog shows.
 */
package com.zensarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The config fetch behind the main screen: its failures and an empty notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void failedFetchDismissesDialogAndTellsUser() throws Exception {
        // The 500 status makes getInputStream throw, so the empty body is never parsed.
        Host.serve(500, "");
        MainActivity main = Host.start();
        assertEquals("获取配置信息失败", ShadowToast.getTextOfLatestToast());
        // A failed fetch leaves the notice hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_notice).getVisibility());

        // The entry fetches again; unreadable JSON fails too, and the entry does not act.
        Host.serve(200, "{ not json");
        // Cleared so the next assertion can only see a toast from the second fetch.
        ShadowToast.reset();
        Host.tap(main.findViewById(R.id.rl_check));
        Dialog progressDialog = ShadowDialog.getLatestDialog();
        assertTrue(progressDialog instanceof ProgressDialog && progressDialog.isShowing());
        Host.awaitReply();
        assertFalse(progressDialog.isShowing());
        assertEquals("获取配置信息失败", ShadowToast.getTextOfLatestToast());
        // Still the latest dialog, so the entry opened nothing after its failed fetch.
        assertSame(progressDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyNoticeStaysHidden() throws Exception {
        // The regex blanks only the notice value and leaves every other key as served.
        Host.serve(200, Host.CONFIGURE.replaceFirst("\"notice\": \"[^\"]*\"", "\"notice\": \"\""));
        MainActivity main = Host.start();
        assertEquals(View.GONE, main.findViewById(R.id.tv_notice).getVisibility());

        // The config did arrive: an entry acts on it at once.
        Host.tap(main.findViewById(R.id.rl_my_wx));
        // The dialog appears without a fetch, because the config loaded at launch.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
