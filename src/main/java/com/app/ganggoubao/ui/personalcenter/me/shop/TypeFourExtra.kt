/*
 * Adds the integer 4 (not a string) under the "type" extra of a given intent.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import android.content.Intent

class TypeFourExtra : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("type", 4)
    }
}
