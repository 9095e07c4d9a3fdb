/*
 * Intent callback whose invoke adds nothing to the given intent.
 */
package com.app.ganggoubao.ui.personalcenter.me

import android.content.Intent

private object ClickShop1_2Intent: (Intent) -> Unit {
    override fun invoke(p1: Intent) {

    }
}
