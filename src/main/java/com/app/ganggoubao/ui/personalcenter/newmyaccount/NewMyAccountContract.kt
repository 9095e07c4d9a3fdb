/*
 * Declares the account screen's contract: settlement logs and account data are each loaded by
 * page. Account results and failures carry the caller's refresh state.
 */
package com.app.ganggoubao.ui.personalcenter.newmyaccount

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.Account
import com.app.ganggoubao.module.apibean.OrderSettlementData

/**
 * 我的账户
 */
object NewMyAccountContract {
    interface View : BaseView {

        /**
         * 结算日志数据
         */
        fun onSettlementData(data: OrderSettlementData);


        /**
         * 账户数据
         */
        fun onDownSuccessData(refreshState: Int, data: Account)

        /**
         * Gets back the same refreshState that was passed to getAccountaData, so the view can stop
         * the matching indicator.
         */
        fun onDownDefeat(refreshState: Int)
    }

    interface Presenter : BasePresenter<View> {

        /**
         * 结算日志
         */
        fun getSettlementData(page: Int)

        /**
         * 加载数据
         */

        fun getAccountaData(page: Int, refreshState: Int)
    }
}
