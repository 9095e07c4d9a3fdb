@file:JvmName("GoodsDiscussFragmentKt")

package com.app.ganggoubao.ui.mall.detail.discuss

import android.os.Bundle

/**
 * A GoodsDiscussFragment for one goods item; it reads the id from its GOODS_ID argument.
 */
fun getGoodsDiscussFragmentInstance(goodsId: String): GoodsDiscussFragment {
    val fragment = GoodsDiscussFragment()
    val args = Bundle()
    args.putString("GOODS_ID", goodsId)
    fragment.arguments = args
    return fragment
}
