/*
 * Defines how ShopOrderFragment and ShopOrderPresenter talk to each other. Its signatures match
 * MyOrderContract, but its separate types tie each fragment to its own presenter.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.list.fragment

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MyOrderData

class ShopOrderContract {
    interface View : BaseView {

        fun onMyOrderData(isRefresh: Boolean, data: MyOrderData)
        fun onOrderOperation(status: Boolean, msg: String)
    }

    interface Presenter : BasePresenter<View> {
        fun myOrders(page: Int, order_status: String)
        fun orderOperation(order_id: String, act: String)

    }
}
