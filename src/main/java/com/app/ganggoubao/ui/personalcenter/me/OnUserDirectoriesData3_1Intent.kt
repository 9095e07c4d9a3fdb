/*
 * Intent callback that puts Int extra "type" with value 4.
 */
package com.app.ganggoubao.ui.personalcenter.me

import android.content.Intent

internal object OnUserDirectoriesData3_1Intent: (Intent) -> Unit {
    override fun invoke(p1: Intent) {
        p1.putExtra("type",4)
    }
}
