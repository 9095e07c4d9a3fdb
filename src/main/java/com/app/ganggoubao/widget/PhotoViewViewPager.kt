/*
 * A ViewPager whose touch handlers catch IllegalArgumentException from the superclass, log it and
 * return false. The event is then treated as unhandled or not intercepted, rather than crashing.
 */
package com.app.ganggoubao.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent

class PhotoViewViewPager : ViewPager {
    /**
     * The `!!` makes a null context throw a NullPointerException before the superclass runs.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)


    override fun onTouchEvent(ev: MotionEvent?):Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.e("pager","出错了")
        }

        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Log.e("pager","出错了")
        }

        return false
    }
}
