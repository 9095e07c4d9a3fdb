/*
 * Pairs OrderChangePriceActivity with its presenter. OrderRevision sends an order's new goods and
 * freight prices, and onRevisionData takes the outcome back.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.change

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView

class OrderChangePriceContract {
    interface View : BaseView {

        fun onRevisionData(status: Boolean, msg: String)
    }

    interface Presenter : BasePresenter<View> {
        fun OrderRevision(order_id: String, goods_price: String, freight_price: String)
    }
}
