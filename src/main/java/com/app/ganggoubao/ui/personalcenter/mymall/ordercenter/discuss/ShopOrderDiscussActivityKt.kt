/*
 * Starts ShopOrderDiscussActivity for one order, passing the order id as an extra under ORDER_ID,
 * which the activity reads back.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss

import android.content.Context
import android.content.Intent

const val ORDER_ID = "order_id"

fun startShopOrderDiscussActivity(context: Context, order_id: String) {

    val intent = Intent(context, ShopOrderDiscussActivity::class.java).apply {
        putExtra(ORDER_ID, order_id)
    }
    context.startActivity(intent)
}
