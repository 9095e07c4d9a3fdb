package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment

import android.os.Bundle

const val SHOP_ORDER_TYPE = "shop_order_type"

/**
 * Builds the fragment with type stored under SHOP_ORDER_TYPE, not ORDER_TYPE.
 */
fun shopOrderFragmentInstance(type: String): ShopOrderFragment {
    val mFragment = ShopOrderFragment()
    val mBundle = Bundle()
    mBundle.putString(SHOP_ORDER_TYPE, type)
    mFragment.arguments = mBundle
    return mFragment
}
