package com.app.ganggoubao.ui.personalcenter.newmyaccount.settlement

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OrderSettlementData

/**
 * Pairs the settlement screen with its presenter. The view's data may be null, which means the
 * server returned no data for the requested page.
 */
class MyAccountSettlementContract {

    interface View : BaseView {

        fun onSettlementData(isRefresh: Boolean, data: OrderSettlementData?)

    }

    interface Presenter : BasePresenter<View> {

        fun getSettlementData(page: Int)

    }

}
