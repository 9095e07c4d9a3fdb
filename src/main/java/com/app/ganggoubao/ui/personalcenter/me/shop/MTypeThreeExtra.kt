/*
 * Adds the string "3" (not an int) under the "mType" extra of a given intent.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import android.content.Intent

class MTypeThreeExtra : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("mType", "3")
    }
}
