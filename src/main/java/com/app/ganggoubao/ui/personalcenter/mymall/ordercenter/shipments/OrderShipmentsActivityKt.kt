/*
 * Opens the shipping screen for one order and passes its id under EXTRA_ORDER_ID, which
 * OrderShipmentsActivity reads in initView.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments

import android.content.Context
import android.content.Intent

const val EXTRA_ORDER_ID = "extra_order_id"

fun startOrderShipmentsActivity(context: Context, order_id: String) {
    val intent = Intent(context, OrderShipmentsActivity::class.java)
    intent.putExtra(EXTRA_ORDER_ID, order_id)

    context.startActivity(intent)
}
