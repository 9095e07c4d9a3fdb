package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import android.content.Context
import android.content.Intent

const val ORDER_ID = "order_id"
const val ORDER_STATUS = "order_status"

/**
 * No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity rather than an application
 * context.
 */
fun startMyOrderDetailActivity(context: Context, order_id: String, order_status: String){
    val intent = Intent(context, MyOrderDetailActivity::class.java)
    intent.putExtra(ORDER_ID, order_id)
    intent.putExtra(ORDER_STATUS, order_status)
    context.startActivity(intent)
}
