/*
 * Caches display density, font-scaled density and screen size in static fields and converts
 * between dp, px and sp with them. init must run before any conversion or size read; until then
 * these all use zero.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment;

import android.content.Context;

public class ScreenUtil {

    static int screenWidth;
    static int screenHeight;

    static double scale;
    static double scaledDensity;

    public static void init(Context context){
        scale = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / scale + 0.5);
    }

    public static int px2sp(float pxValue) {
        // Divides by the scaled density, which includes the user's font scale.
        return (int) (pxValue / scaledDensity + 0.5);
    }


    public static int getScreenHeight(){
        return screenHeight;
    }

    public static int getScreenWidth(){
        return screenWidth;
    }
}
