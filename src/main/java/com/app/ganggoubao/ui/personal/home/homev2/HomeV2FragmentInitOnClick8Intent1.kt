/*
 * Supplies an intent-configuration callback that adds an empty "type" extra to the Intent.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.content.Intent

internal object HomeV2FragmentInitOnClick8Intent1 : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("type","")
    }
}
