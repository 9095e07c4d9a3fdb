/*
 * Intent callback that leaves the intent unchanged and adds no extras.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

object ShowMenuEmptyIntent : (Intent) -> Unit {
    override fun invoke(intent: Intent) {

    }
}
