/*
 * Pairs the express list screen with its presenter: the presenter's expressList fetch reports back
 * through the view's onExpressData.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.express

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ExpressItem

class ExpressListContract {
    interface View : BaseView {
        fun onExpressData(data: List<ExpressItem>)
    }

    interface Presenter : BasePresenter<View> {
        fun expressList()
    }
}
