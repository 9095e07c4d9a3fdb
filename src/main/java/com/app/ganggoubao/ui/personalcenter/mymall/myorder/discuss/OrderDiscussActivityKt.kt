package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss

import android.content.Context
import android.content.Intent

import com.app.ganggoubao.module.apibean.OrderInfo

import java.io.Serializable

const val EXTRA_ORDER_DATA = "EXTRA_ORDER_DATA"

fun startOrderDiscussActivity(context: Context, orderInfo: OrderInfo) {
    val intent = Intent(context, OrderDiscussActivity::class.java)
    // The cast picks the Serializable putExtra overload, so OrderInfo must implement Serializable
    // at runtime.
    intent.putExtra(EXTRA_ORDER_DATA, orderInfo as Serializable)
    context.startActivity(intent)
}
