/*
 * Pairs the buyer order detail screen with its presenter: the presenter loads an order and runs
 * actions, and the view receives the order and each action's outcome.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OrderInfo

class MyOrderDetailContract {
    interface View : BaseView {
        fun onOrderDetail(data:OrderInfo)
        fun onOrderOperation(status:Boolean, msg: String)
    }

    interface Presenter : BasePresenter<View> {
        fun paymentOrderInfo(order_id: String)
        fun orderOperation(order_id: String, act:String)
    }
}
