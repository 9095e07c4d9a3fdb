package com.app.ganggoubao.ui.mall.order

import android.content.Context
import android.content.Intent

const val EXTRA_ORDER_GOODS_ID = "extra_order_goods_id"
const val EXTRA_ORDER_CID = "extra_order_cid"
const val EXTRA_ORDER_TYPE = "EXTRA_ORDER_TYPE"
//直接购买
const val ORDER_IMMEDIATELY = 0x01
//购物车购买
const val ORDER_CART = 0x02
/**
 * orderType should be ORDER_IMMEDIATELY or ORDER_CART. It travels as an Int extra, while both ids
 * are Strings.
 */
fun startGoodsOrderActivity(context: Context, goodsId: String, cid: String, orderType: Int) {
    val intent = Intent(context, GoodsOrderActivity::class.java)
    intent.putExtra(EXTRA_ORDER_CID, cid)
    intent.putExtra(EXTRA_ORDER_GOODS_ID, goodsId)
    intent.putExtra(EXTRA_ORDER_TYPE, orderType)
    context.startActivity(intent)
}
