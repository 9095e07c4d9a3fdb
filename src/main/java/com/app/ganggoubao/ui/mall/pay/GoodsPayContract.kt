/*
 * Pairs the payment screen with its presenter, where each presenter request answers through one
 * view callback. paymentOrderInfo leads to onOrderDetail, getBankCard to onBanksData, and
 * paymentOrder to onPayData.
 */
package com.app.ganggoubao.ui.mall.pay

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.OrderDetail
import com.app.ganggoubao.module.apibean.RechargeBean

class GoodsPayContract {

    interface View : BaseView {
        fun onOrderDetail(data: OrderDetail)

        fun onBanksData(data: BanksBean)

        /**
         * data is null when the payment reply carries no data, and payment_type is handed back so
         * the view knows which method it paid with.
         */
        fun onPayData(payment_type :String, data: RechargeBean?)
    }

    interface Presenter : BasePresenter<View> {
        fun paymentOrderInfo( order_id: String)

        fun getBankCard()

        fun paymentOrder(payment_type :String,money_password: String,order_id: String,bank_id : String)
    }
}
