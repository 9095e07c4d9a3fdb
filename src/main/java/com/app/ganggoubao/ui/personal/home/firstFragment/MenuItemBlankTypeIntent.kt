/*
 * Puts an empty string under the intent's "type" extra.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

object MenuItemBlankTypeIntent : Function1<Intent, Unit> {
    override fun invoke(p1: Intent) {
        p1.putExtra("type", "") }
}
