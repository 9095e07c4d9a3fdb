package com.app.ganggoubao.ui.mall.shop.open.perfect

import android.content.Context
import android.content.Intent

/**
 * Opens the screen with no extras, so whether it applies or edits comes from the server reply to
 * getShop.
 */
fun Context.startMallShopPerfectActivity() {
    val intent = Intent(this, MallShopPerfectActivity::class.java)
    startActivity(intent)
}
