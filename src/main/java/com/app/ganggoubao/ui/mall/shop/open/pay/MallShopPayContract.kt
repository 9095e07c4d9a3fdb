/*
 * Pairs each presenter request with the view callback that answers it: getShop with getShop,
 * paymentShop with onPayData, and getBankCard with onBanksData.
 */
package com.app.ganggoubao.ui.mall.shop.open.pay

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.ShopDetail

class MallShopPayContract{
    interface View:BaseView{
        fun getShop(data:ShopDetail?)
        fun onPayData(payment_type:String,data:RechargeBean?)
        fun onBanksData(data:BanksBean)
    }

    interface Presenter:BasePresenter<View>{
        fun getShop()
        fun paymentShop(payment_type:String,money_password:String,bank_id:String)
        fun getBankCard()
    }
}
