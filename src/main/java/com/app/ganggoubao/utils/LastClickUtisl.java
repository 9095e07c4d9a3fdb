/*
 * Static click throttle shared by all callers: isFastClick returns true within 600 ms of the last
 * accepted click, and only accepted clicks update the timestamp.
 */
package com.app.ganggoubao.utils;

/**
 * 防快速点击监听
 */

public class LastClickUtisl {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 600
                && lastClickTime > 0) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
