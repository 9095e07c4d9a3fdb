// Stand-in for com.shadow.lib.Shadow (an unknown SDK, not served by any registry) as the app calls
// it: its show* calls, made when a screen opens, have nothing to show here and do nothing.
package com.shadow.lib

import android.app.Activity

class Shadow private constructor() {
    fun showWebView(activity: Activity?) {
    }

    fun showBanner(activity: Activity?) {
    }

    fun showDisclaimer(activity: Activity?) {
    }

    companion object {
        private val instance = Shadow()

        @JvmStatic
        fun sharedInstance(): Shadow = instance
    }
}
