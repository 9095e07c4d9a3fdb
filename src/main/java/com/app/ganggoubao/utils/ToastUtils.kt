package com.app.ganggoubao.utils

import android.widget.Toast

import com.app.ganggoubao.app.App

/**
 * Short toasts through the application context, so they do not depend on a screen.
 */
object ToastUtils {

    fun showToast(msg: String?) {
        Toast.makeText(App.sContext, msg, Toast.LENGTH_SHORT).show()
    }
}
