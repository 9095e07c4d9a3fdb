/*
 * Defines the withdrawal screen's MVP pair: the presenter loads bank cards and submits a cash
 * request, then reports back through the view callbacks.
 */
package com.app.ganggoubao.ui.personalcenter.withdrawals

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.BanksBean

class WithdrawalsContract {
    interface View : BaseView {
        fun onGetCash()
        fun onBankCardData(data: BanksBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getCashData(amount: String, bank_id: String, money_password: String)
        fun getBankCard()
    }
}
