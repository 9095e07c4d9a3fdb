package com.app.ganggoubao.module.utils

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context

object Utils {

    /**
     * A waiting dialog for uploads: a spinner with a message, which the back key and outside
     * touches do not close, so it stays up until the caller dismisses it. It is created, not
     * shown; callers set their message and call show().
     */
    fun toShowDialog3(context: Context?): AlertDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage("加载中")
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
