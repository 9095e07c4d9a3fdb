package com.app.ganggoubao.ui.personalcenter.newmyaccount.myaccountorder

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.Account

/**
 * Pairs the order screen with its presenter: the presenter fetches a page by number, and the view
 * receives Account data with a flag telling whether it is page 1.
 */
class MyAccountOrderContract {

    interface View : BaseView {

        fun onAccountOrderData(isRefresh:Boolean, data: Account)

    }

    interface Presenter : BasePresenter<View> {

        fun getAccountOrderData(page: Int)

    }

}
