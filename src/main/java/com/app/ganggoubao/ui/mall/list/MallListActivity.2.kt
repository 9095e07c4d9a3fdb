package com.app.ganggoubao.ui.mall.list

import android.content.Context
import android.content.Intent

/**
 * These three keys are shared by the launcher below and the list screen that reads them.
 */
const val GOODS_RECOMMEND = "goods_recommend"
const val GOODS_CATEGORY_ID = "goods_category_id"
const val GOODS_SEARCH = "goods_search"

/**
 * All three filters are always put as extras, even when the caller has nothing to filter by.
 */
fun startMallListActivity(context: Context, search: String, recommend: String, category_id: String) {
    val intent = Intent(context, MallListActivity::class.java)
    intent.putExtra(GOODS_SEARCH, search)
    intent.putExtra(GOODS_RECOMMEND, recommend)
    intent.putExtra(GOODS_CATEGORY_ID, category_id)
    context.startActivity(intent)
}
