package com.app.ganggoubao.ui.mall.shop.open.pay

import android.content.Context
import android.content.Intent

const val SHOP_PRICE = "shop_price"

/**
 * Opens the shop payment screen, passing the price as a string extra under SHOP_PRICE.
 */
fun Context.startMallShopPayActivity(shop_price:String){
    var mIntent=Intent(this,MallShopPayActivity::class.java)
    mIntent.putExtra(SHOP_PRICE,shop_price)
    this.startActivity(mIntent)
}
