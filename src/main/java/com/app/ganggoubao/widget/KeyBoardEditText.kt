package com.app.ganggoubao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

/**
 * EditText that reports when the soft keyboard is closed with the back key
 * (used by activity_circle_detail's et_discuss to hide the comment bar).
 */
class KeyBoardEditText : EditText {

    private var mOnKeyBoardHideListener: ((keyCode: Int, event: KeyEvent) -> Unit)? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setOnKeyBoardHideListener(listener: (keyCode: Int, event: KeyEvent) -> Unit) {
        mOnKeyBoardHideListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // The back key while the keyboard is up closes the keyboard; tell the listener once, on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            mOnKeyBoardHideListener?.invoke(keyCode, event)
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
