/*
 * Supplies an intent-configuration callback that leaves the given Intent unchanged.
 */
package com.app.ganggoubao.ui.personal.home.homev2

import android.content.Intent

internal object HomeV2FragmentInitOnClick14Intent1 : (Intent) -> Unit {
    override fun invoke(intent: Intent) {}
}
