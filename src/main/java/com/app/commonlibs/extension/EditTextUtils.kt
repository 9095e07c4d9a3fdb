/*
 * Kotlin extension functions on EditText that read its text as a String, place the cursor and cap
 * how many characters can be typed.
 */
package com.app.commonlibs.extension

import android.text.InputFilter
import android.widget.EditText

/**
 * EditText工具类
 */
/**
 * 光标定位到末尾
 */
inline fun EditText.setSelection(s: String) {
    // The index comes from s, not from the field, so s must be no longer than the text now shown.
    setSelection(s.length)
}

/**
 * 指定EditText的text和光标定位到末尾
 */
inline fun EditText.setTextAndSelection(s: String) {
    setText(s)
    setSelection(s.length)
}

/**
 * EditText.isEmpty
 */
inline fun EditText.isEmpty(): Boolean {
    return text.toString().isEmpty()
}

/**
 * EditText的getText()方法返回一个Editable,此方法返回String
 */
inline fun EditText.text(): String {
    return text.toString()
}

/**
 * 限制EditText输入字符数
 */
inline fun EditText.digit(number: Int) {
    // Replaces the whole filter array with this one length filter, so any filters set earlier are
    // dropped.
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(number))
}
