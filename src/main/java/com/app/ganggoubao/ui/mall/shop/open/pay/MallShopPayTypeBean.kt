/*
 * One payment-method row; payState marks the selected row.
 */
package com.app.ganggoubao.ui.mall.shop.open.pay

data class MallShopPayTypeBean(var paymentType:String,var payName:String,var payLogo:Int,var payState:Boolean)
