/*
 * Both getters read the running app's own PackageInfo with flags 0, querying the PackageManager
 * afresh on every call. A lookup failure becomes an unchecked IllegalStateException, so callers
 * need no try block.
 */
package com.zensarel.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and number of the installed package, as the manifest gives them.
 */
public class StringTool {

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionNumber(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed while it runs.
            throw new IllegalStateException(e);
        }
    }
}
