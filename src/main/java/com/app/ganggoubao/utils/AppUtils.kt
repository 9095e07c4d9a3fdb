package com.app.ganggoubao.utils

import android.content.Context

import com.app.ganggoubao.module.apibean.ShopDetail

/**
 * Intent extra key for the entry type a screen is opened with.
 */
const val INTENT_TYPE = "intent_type"

/**
 * The saved login token, as Context.token reads it.
 */
fun getToken(context: Context): String = context.token

/**
 * Replaces the shared myShopDetail.
 */
fun setMyShopDetail(detail: ShopDetail?) {
    myShopDetail = detail
}
