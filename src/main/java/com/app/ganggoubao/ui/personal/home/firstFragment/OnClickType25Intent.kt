/*
 * Sets the intent's "type" extra to the string "25".
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

object OnClickType25Intent : Function1<Intent, Unit> {
    override fun invoke(p1: Intent) {
        p1.putExtra("type", "25")
    }

}
