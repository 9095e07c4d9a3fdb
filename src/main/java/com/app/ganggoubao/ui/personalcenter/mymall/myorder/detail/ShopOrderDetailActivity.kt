package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import android.content.Context
import android.content.Intent

/**
 * These keys are kept apart from ORDER_ID and ORDER_STATUS, as both sets live in the same package.
 */
const val SHOP_ORDER_ID = "shop_order_id"
const val SHOP_ORDER_STATUS = "shop_order_status"

/**
 * Needs an Activity context, because no FLAG_ACTIVITY_NEW_TASK is added.
 */
fun startShopOrderDetailActivity(context: Context, order_id: String, order_status: String){
    val intent = Intent(context, ShopOrderDetailActivity::class.java)
    intent.putExtra(SHOP_ORDER_ID, order_id)
    intent.putExtra(SHOP_ORDER_STATUS, order_status)
    context.startActivity(intent)
}
