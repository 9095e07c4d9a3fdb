package com.app.ganggoubao.ui.mall.type

import android.content.Context
import android.content.Intent

/**
 * Extra key under which the category id travels to MallTypeActivity.
 */
const val CATEGORY_ID = "category_id"

fun Context.startMallTypeActivity(category_id:String) {
    val intent = Intent(this, MallTypeActivity::class.java)
    intent.putExtra(CATEGORY_ID,category_id)
    startActivity(intent)
}
