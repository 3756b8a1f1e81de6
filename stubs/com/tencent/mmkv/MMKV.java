/*
 * Stand-in for Tencent MMKV: the served library's native part cannot load on the JVM. Only
 * initialize is called; it makes the root folder under the app's files and returns its path.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
