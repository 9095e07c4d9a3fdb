/*
 * Two-way contract for the investment list: the view asks the presenter for pages of works and for
 * applications, and the presenter answers through these callbacks.
 */
package com.app.ganggoubao.ui.personal.home.moneymake.investment

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.WorksData

class InvestmentContract {

    interface View : BaseView {
        /**
         * isRefresh tells the view to replace the list rather than append to it.
         */
        fun onWorksData(isRefresh: Boolean, data: WorksData)
        fun onApplyWork(isSuccess: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun works(page: Int, type: Int)
        fun applyWork(work_id: String)
    }
}
