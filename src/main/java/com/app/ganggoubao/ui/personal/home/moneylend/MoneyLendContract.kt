/*
 * Pairs a presenter that submits a financing request with a view that is told whether it
 * succeeded, along with the server message.
 */
package com.app.ganggoubao.ui.personal.home.moneylend

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class MoneyLendContract {


    interface Presenter : BasePresenter<View> {
        //申请融资
        fun applyLoan(amount: String, purpose: String)
    }

    interface View : BaseView {
        fun onLoanData(isSuccess: Boolean, msg: String)
    }


}
