// Stand-in for the ImmersionBar library (com.gyf.barlibrary, not served by any registry): collects the
// status bar settings and init() applies them to the activity's window with plain Android calls: status
// bar colour (a colour resource, darkened toward black by statusBarAlpha), dark status bar icons,
// whether the content fits below the status bar or is drawn under it, and resize-on-keyboard.
package com.gyf.barlibrary

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class ImmersionBar private constructor(private var activity: Activity?) {

    private var statusBarColorRes = android.R.color.transparent
    private var statusBarAlpha = 0f
    private var darkFont = false
    private var fitsSystemWindows = false
    private var keyboardEnable = false
    private var originalSoftInputMode: Int? = null

    /** [statusBarColor] is a colour resource id. */
    fun statusBarColor(statusBarColor: Int): ImmersionBar {
        statusBarColorRes = statusBarColor
        return this
    }

    /** 0 keeps the colour as is, 1 makes it black. */
    fun statusBarAlpha(statusBarAlpha: Float): ImmersionBar {
        this.statusBarAlpha = Math.max(0f, Math.min(1f, statusBarAlpha))
        return this
    }

    fun statusBarDarkFont(isDarkFont: Boolean): ImmersionBar {
        darkFont = isDarkFont
        return this
    }

    /** true: the content starts below the status bar; false: it is drawn under the status bar. */
    fun fitsSystemWindows(fits: Boolean): ImmersionBar {
        fitsSystemWindows = fits
        return this
    }

    /** true: the window resizes when the soft keyboard shows, so bottom inputs stay visible. */
    fun keyboardEnable(enable: Boolean): ImmersionBar {
        keyboardEnable = enable
        return this
    }

    fun init() {
        val activity = activity ?: return
        val window = activity.window ?: return
        val base = ContextCompat.getColor(activity, statusBarColorRes)
        val color = ColorUtils.blendARGB(base, Color.BLACK, statusBarAlpha)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color

        var ui = window.decorView.systemUiVisibility
        ui = if (fitsSystemWindows) {
            ui and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        } else {
            ui or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (Build.VERSION.SDK_INT >= 23) {
            ui = if (darkFont) ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = ui

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val root = content?.getChildAt(0)
        if (root != null) {
            root.fitsSystemWindows = fitsSystemWindows
            root.requestApplyInsets()
        }

        if (keyboardEnable) {
            if (originalSoftInputMode == null) originalSoftInputMode = window.attributes.softInputMode
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            originalSoftInputMode?.let { window.setSoftInputMode(it) }
            originalSoftInputMode = null
        }
    }

    /** Releases the activity; call from onDestroy. */
    fun destroy() {
        activity = null
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity): ImmersionBar = ImmersionBar(activity)

        /** The status bar height in px from the system dimension, 0 without an activity. */
        @JvmStatic
        fun getStatusBarHeight(activity: Activity?): Int {
            if (activity == null) return 0
            val res = activity.resources
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
    }
}
