/*
 * Defines the view and presenter pair for paged account loading, where each callback echoes the
 * refreshState passed to the request.
 */
package com.app.ganggoubao.ui.personalcenter.myaccount

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.Account

class MyAccountContract {

    interface View : BaseView {

        fun onDownSuccessData(refreshState: Int,data: Account)

        fun onDownDefeat(refreshState: Int)

    }

    interface Presenter : BasePresenter<View> {

        fun getAccountaData(page: Int,refreshState: Int)

    }

}
