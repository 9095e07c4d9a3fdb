/*
 * No-op intent filler; the intent passes through without any extras.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

object OnClickEmptyIntent14 : Function1<Intent, Unit> {
    override fun invoke(p1: Intent) {
    }

}
