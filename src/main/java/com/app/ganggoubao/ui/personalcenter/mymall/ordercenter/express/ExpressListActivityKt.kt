/*
 * Starts ExpressListActivity with no extras; the chosen company comes back through EventBus, not
 * as an activity result.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.express

import android.content.Context
import android.content.Intent

fun startExpressListActivity(context: Context) {
    val intent = Intent(context, ExpressListActivity::class.java)

    context.startActivity(intent)
}
