/*
 * Intent callback whose invoke leaves the given intent untouched and adds no extras.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import android.content.Intent

class SetViewDataIntent9 : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
    }
}
