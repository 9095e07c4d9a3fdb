/*
 * Opens the payment success screen, passing the paid amount as a string under PAY_MONEY.
 */
package com.app.ganggoubao.ui.mall.pay

import android.content.Context
import android.content.Intent

/**
 * This key must match what GoodsPaySuccessActivity reads in initView.
 */
const val PAY_MONEY : String= "pay_money"

fun startGoodsPaySuccessActivity(context : Context,money: String){
    val intent = Intent(context,GoodsPaySuccessActivity::class.java)
    intent.putExtra(PAY_MONEY, money)
    context.startActivity(intent)
}
