/*
 * Small app-wide helpers: toasts through the application context, a connectivity check, an
 * input-length cap, error-level logging tagged with the receiver's class name, and a token read
 * from shared preferences.
 */
package com.app.ganggoubao.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.text.InputFilter
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.app.App

fun String.toast() {
    // Uses the application context, so no Activity is needed, but the caller still needs a Looper
    // thread, normally the main thread.
    Toast.makeText(App.sContext, this, Toast.LENGTH_SHORT).show()
}

@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkInfo = cm.activeNetworkInfo
    // 没有连接网络时返回 false
    return if (networkInfo != null) networkInfo.isAvailable else false
}

fun EditText.maxlength(max: Int) {
    // Replaces every existing input filter with this single length filter.
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
}
fun Any.log(msg: String) {
    // The tag is the receiver's simple class name, which is empty for anonymous classes.
    Log.e(this.javaClass.simpleName, msg)
}
@JvmName("logOf")
fun log(obj: Any, msg: String) = obj.log(msg)

/**
 * Read from preferences again on every access.
 */
val Context.token: String get() = SPUtil.getString(this, "TOKEN")
