package com.app.ganggoubao.ui.personal.home.homev2

import android.content.Intent

/**
 * Function object, so it can be passed wherever an (Intent) -> Unit is expected.
 */
internal object ShowRightMenuIntentAction : (Intent) -> Unit {
    // The launch intent is started as is, without extras.
    override fun invoke(intent: Intent) {
    }

}
