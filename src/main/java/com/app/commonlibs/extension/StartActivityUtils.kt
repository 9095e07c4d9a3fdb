/*
 * Private reified helpers that build an explicit Intent for class T and let the caller fill it
 * through an init lambda. They then start it from an Activity for a result or from any Context.
 * Both go through newIntent and use the overload that takes a Bundle of options on JELLY_BEAN and
 * later.
 */
package com.app.commonlibs.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

/**
 * 页面跳转的通用方法 reified :具体化的泛型
 */

/*Activity跳转Activity，采用setResult(RESULT_OK,返回的值)和onActivityResult*/
private inline fun <reified T : Any> Activity.launchActivity(
        requestCode: Int = -1,
        options: Bundle? = null,
        noinline init: Intent.() -> Unit = {}
) {
    val intent = newIntent<T>(this)
    intent.init()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        // requestCode defaults to -1, and a negative code means no result is returned to
        // onActivityResult.
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivityForResult(intent, requestCode)
    }
}

/**
 * Context跳转Activity
 */
private inline fun <reified T : Any> Context.launchActivity(
        options: Bundle? = null, noinline init: Intent.() -> Unit = {}
) {
    val intent = newIntent<T>(this).apply {
        if (options != null) {
            // options are copied into the extras before init runs, so init can overwrite them.
            // They are also passed again as launch options.
            putExtras(options)
        }
        init()
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        startActivity(intent, options)
    } else {
        startActivity(intent)
    }
}

private inline fun <reified T> newIntent(context: Context): Intent =
        Intent(context, T::class.java)
