/*
 * Intent callback that puts extra "mType" as the String "3".
 */
package com.app.ganggoubao.ui.personalcenter.me

import android.content.Intent

internal object SetViewData9_1Intent: (Intent) -> Unit {
    override fun invoke(p1: Intent) {
        p1.putExtra("mType","3")
    }
}
