/*
 * Intent callback that puts the integer extra ITEM_INDEX, value 4, on the intent.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

object PutItemIndexFour : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("ITEM_INDEX", 4)
    }
}
