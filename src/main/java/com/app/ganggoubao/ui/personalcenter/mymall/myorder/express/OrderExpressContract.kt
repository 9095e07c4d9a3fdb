/*
 * Pairs the express screen's single request, queryOrderExpress, with the view callback,
 * onOrderExpressData, that receives its result.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.express

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OrderExpressData

class OrderExpressContract {
    interface Presenter : BasePresenter<View> {
        fun queryOrderExpress(order_id: String)
    }

    interface View : BaseView {
        fun onOrderExpressData(data: OrderExpressData)
    }

}
