package com.app.ganggoubao.ui.mall.detail

import android.content.Context
import android.content.Intent

/**
 * This is the extra key under which startMallDetailActivity passes the goods id.
 */
const val GOODS_ID = "goods_id"

fun startMallDetailActivity(context: Context, goods_id: String){
    val intent = Intent(context,MallDetailActivity::class.java)
    intent.putExtra(GOODS_ID,goods_id)
    context.startActivity(intent)
}
