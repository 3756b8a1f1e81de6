/*
 * Builds AlertDialogs from a fetched config. One announces an update, and its positive button
 * sends the download address to whatever handles ACTION_VIEW. Two others show a contact text with
 * a button that copies it. Each dialog is shown at once on the given activity, and the cancel
 * buttons have no listener, so they only close it.
 */
package com.zensarel.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zensarel.bean.ConfigureFromGitee;

/**
 * Keeps no state between calls; the singleton only saves creating a new object each time.
 */
public class DialogTool {
    private static DialogTool instance;

    public static synchronized DialogTool getInstance() {
        if (instance == null) {
            instance = new DialogTool();
        }
        return instance;
    }

    /**
     * Tells that a new version is out. Download opens the config's download address.
     */
    public void showNewAppDialog(final Activity activity, final ConfigureFromGitee bean) {
        // Only version_name is shown; the caller decides beforehand whether the remote version is
        // newer.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + bean.getVersion_name() + " 已经发布")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // MenuTest expects this Intent to carry exactly the config's download
                        // address.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDownload_url())));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The title also serves as the clip label in showCopyDialog.
     */
    public void showMyWxDialog(Activity activity, ConfigureFromGitee bean) {
        showCopyDialog(activity, "我的微信", bean.getMy_wx());
    }

    public void showWxGroupDialog(Activity activity, ConfigureFromGitee bean) {
        showCopyDialog(activity, "加入微信群", bean.getWx_group());
    }

    /**
     * Shows the text with a button that copies it to the clipboard.
     */
    private void showCopyDialog(final Activity activity, final String title, final String text) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clip label is the dialog title, and a toast confirms the copy after
                        // it is set.
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(title, text));
                        ToastTool.getInstance().show(activity, "已复制到剪贴板");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
