/*
 * Pairs getOrderComments, which fetches an order's reviews by its id, with onOrderComments,
 * through which the loaded list is handed back to the view.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.myorder.discuss.list

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsDiscussItem

class OrderListDiscussContract {


    interface View : BaseView {

        fun onOrderComments(data: List<GoodsDiscussItem>)
    }

    interface Presenter : BasePresenter<View> {

        fun getOrderComments(order_id: String)
    }
}
