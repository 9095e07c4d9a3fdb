/*
 * Tracks at most one progress dialog in a shared top-level var. Showing a new dialog dismisses and
 * replaces the previous one, and dismissing clears the reference.
 */
package com.app.ganggoubao.utils

import android.app.ProgressDialog
import android.content.Context

var dialog: ProgressDialog? = null

fun Context.showDialogs(msg: String = "Login"): ProgressDialog {
    dialog?.dismiss()
    dialog = ProgressDialog(this)
    dialog?.setMessage(msg)
    dialog?.isIndeterminate = false
    dialog?.setCanceledOnTouchOutside(false)
    dialog?.show()

    return dialog as ProgressDialog
}

fun Context.DissDialog(msg: String = "Login") {
    dialog?.dismiss()
    // Dropping the reference releases the dialog and the Context it was built with, and the next
    // show starts fresh.
    dialog = null
}
