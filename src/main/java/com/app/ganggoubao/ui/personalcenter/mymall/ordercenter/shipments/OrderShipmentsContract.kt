/*
 * Pairs the shipping screen with its presenter: deliver sends the order, company, tracking number
 * and remark, and onDeliverData reports whether the delivery succeeded.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.shipments

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class OrderShipmentsContract {
    interface View : BaseView {
        fun onDeliverData(status: Boolean, msg: String)
    }

    interface Presenter : BasePresenter<View> {
        fun deliver(order_id: String, express_id: String, express_no: String, remark: String)
    }
}
