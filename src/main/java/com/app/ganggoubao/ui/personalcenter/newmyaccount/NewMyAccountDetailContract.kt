/*
 * Declares the account-detail contract: the presenter loads one page of account data, and the view
 * gets either the data or a failure, each tagged with the caller's refresh state.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.Account

/**
 * 我的账户
 */
object NewMyAccountDetailContract {
    interface View : BaseView {

        fun onDownSuccessData(refreshState: Int, data: Account)

        fun onDownDefeat(refreshState: Int)
    }

    interface Presenter : BasePresenter<View> {

        /**
         * 加载数据
         */

        fun getAccountaData(page: Int, refreshState: Int)
    }
}
