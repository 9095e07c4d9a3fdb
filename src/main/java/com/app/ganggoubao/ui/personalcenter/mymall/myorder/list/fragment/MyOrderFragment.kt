package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment

import android.os.Bundle

const val ORDER_TYPE = "order_type"

/**
 * Builds the fragment with type stored under ORDER_TYPE in its arguments.
 */
fun myOrderFragmentInstance(type: String): MyOrderFragment {
    val mFragment = MyOrderFragment()
    val mBundle = Bundle()
    mBundle.putString(ORDER_TYPE, type)
    mFragment.arguments = mBundle
    return mFragment
}
