/*
 * Defines both sides of the apply screen: the view gets a success flag, and the presenter takes a
 * work id plus six form values, with unused ones passed empty.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment.apply

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class InvestmentApplyContract{
    interface View : BaseView {
        fun onApplyWork(isSuccess: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun applyWork(work_id: String, amount: String, source: String, explain: String
                      , enterprise: String, needs: String, time: String)
    }
}
