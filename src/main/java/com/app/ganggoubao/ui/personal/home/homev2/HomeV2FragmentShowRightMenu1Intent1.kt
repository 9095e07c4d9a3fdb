/*
 * Supplies an intent-configuration callback that adds the extra "mType" with the value "3" to the
 * Intent.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.content.Intent

internal object HomeV2FragmentShowRightMenu1Intent1 : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("mType", "3")
    }
}
