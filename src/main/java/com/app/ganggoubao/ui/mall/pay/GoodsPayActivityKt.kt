/*
 * Opens the goods payment screen for one order, handing it the order id as an intent extra.
 */
package com.app.ganggoubao.ui.mall.pay

import android.content.Context
import android.content.Intent

/**
 * Extra key that GoodsPayActivity must read the order id back with, so both sides have to use this
 * constant.
 */
const val ORDER_ID: String = "pay_order_id"

fun startGoodsPayActivity(context: Context, order_id: String) {
    var intent = Intent(context, GoodsPayActivity::class.java)
    intent.putExtra(ORDER_ID, order_id)
    context.startActivity(intent)
}
