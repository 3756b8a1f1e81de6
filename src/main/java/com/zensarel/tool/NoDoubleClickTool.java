/*
 * State is static and shared, so a tap on one view also blocks a tap on any other within 500 ms.
 * For example, with taps at 1000 and 1300 ms, the second is dropped and lastClickTime stays 1000.
 */
package com.zensarel.tool;

/**
 * Drops a tap that comes too soon after the last accepted one.
 */
public class NoDoubleClickTool {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
