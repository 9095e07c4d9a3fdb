/*
 * Pairs the success callback the bank-card screen implements with the presenter call that submits
 * holder name, ID number, mobile and card number, in that order.
 */
package com.app.ganggoubao.ui.personalcenter.bankcard

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

    class BankCardContract {
        interface View : BaseView {
            fun onBindSuccess()
        }

        interface Presenter : BasePresenter<View> {
            fun BindBankCard(bank_user: String, bank_id_card: String, bank_mobile: String,bank_number :String)
        }
    }
