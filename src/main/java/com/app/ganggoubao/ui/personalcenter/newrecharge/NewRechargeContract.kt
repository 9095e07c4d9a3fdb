/*
 * Defines the recharge screen contract. The presenter starts a recharge, a wechart request or a
 * bank list load, and the view gets one callback per request with the parsed result.
 */
package com.app.ganggoubao.ui.personalcenter.newrecharge

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.BanksBean
import com.app.ganggoubao.module.apibean.RechargeBean
import com.app.ganggoubao.module.apibean.WeChartBean

class NewRechargeContract {

    interface View : BaseView {
        /**
         * payment is the same string passed to getRecharge, handed back alongside the result.
         */
        fun onRecharge(payment: String, data: RechargeBean)
        fun onwechart(data: WeChartBean)
        fun onBankCardData(data: BanksBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getRecharge(amount: String, bank_id: String, payment: String)
        fun getWechart(amount: String, bank_id: String, payment: String)
        fun getBankCard()
    }
}
