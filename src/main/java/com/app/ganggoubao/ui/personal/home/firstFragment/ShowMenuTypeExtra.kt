/*
 * Intent callback that puts the extra mType on the intent as the string "3", not an int.
 */
package com.app.ganggoubao.ui.personal.home.firstFragment

import android.content.Intent

object ShowMenuTypeExtra : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("mType","3")
    }

}
