/*
 * Starts a new activity of the same class as a given Activity instance, optionally passing a
 * Bundle as extras.
 */
package com.app.commonlibs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartActivityUtils {

    public static void start(Activity cur, Activity t) {
        // Only t's runtime class is used; the instance t itself is not started or reused.
        Class c = t.getClass();
        ((Activity) cur).startActivity(new Intent((Activity) cur, c));
    }

    public static void start(Activity cur, Activity t, Bundle a) {
        Intent intent = new Intent(cur, t.getClass());
        // Copies the bundle's entries into the intent's extras.
        intent.putExtras(a);
        cur.startActivity(intent);
    }



}
