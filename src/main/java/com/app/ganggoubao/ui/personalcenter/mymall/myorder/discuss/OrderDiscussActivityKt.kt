/*
 * Opens OrderDiscussActivity for one order, passing the OrderInfo as an intent extra under
 * EXTRA_ORDER_DATA, the key the receiving side must use to read it back.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss

import android.content.Context
import android.content.Intent

import com.app.ganggoubao.module.apibean.OrderInfo

const val EXTRA_ORDER_DATA = "EXTRA_ORDER_DATA"

fun startOrderDiscussActivity(context: Context, orderInfo: OrderInfo) {
    val intent = Intent(context, OrderDiscussActivity::class.java)
    intent.putExtra(EXTRA_ORDER_DATA, orderInfo)
    context.startActivity(intent)
}
