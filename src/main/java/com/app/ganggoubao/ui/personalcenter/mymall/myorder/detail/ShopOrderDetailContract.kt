/*
 * Pairs the seller order detail screen with its presenter: shopOrderDetail loads an order,
 * orderOperation sends an act, and the view receives the order and the outcome.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.detail

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OrderInfo

class ShopOrderDetailContract {
    interface View : BaseView {
        fun onOrderDetail(data:OrderInfo)
        fun onOrderOperation(status:Boolean, msg: String)
    }

    interface Presenter : BasePresenter<View> {
        fun shopOrderDetail(order_id: String)
        fun orderOperation(order_id: String, act:String)
    }
}
