/*
 * Opens OrderListDiscussActivity for one order, passing its id under ORDER_ID, the key the
 * activity's initView reads.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list

import android.content.Context
import android.content.Intent

const val ORDER_ID = "order_id"
fun startOrderListDiscussActivity(context: Context, order_id: String) {
    val intent = Intent(context, OrderListDiscussActivity::class.java)
    intent.putExtra(ORDER_ID, order_id)
    context.startActivity(intent)
}
