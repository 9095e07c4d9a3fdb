package com.app.ganggoubao.widget

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

/**
 * A two-button dialog: the title, a left button and a right button, each reported to the listener
 * before the dialog closes.
 */
class CustomerAlertDialog(
    context: Context,
    title: String,
    leftText: String,
    rightText: String,
    listener: OnDialogButtonClickListener
) : AlertDialog(context) {

    interface OnDialogButtonClickListener {
        fun onDialogLeftButtonClick()

        fun onDialogRightButtonClick()
    }

    init {
        setTitle(title)
        // The negative button sits on the left, the positive one on the right.
        setButton(DialogInterface.BUTTON_NEGATIVE, leftText) { _, _ -> listener.onDialogLeftButtonClick() }
        setButton(DialogInterface.BUTTON_POSITIVE, rightText) { _, _ -> listener.onDialogRightButtonClick() }
    }
}
