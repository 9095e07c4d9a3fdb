/*
 * Pairs the order-comments screen with its presenter: the view asks getOrderComments for an order
 * id and receives the list through onOrderComments.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.ordercenter.discuss

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsDiscussItem

/**
 * 订单评论
 */
 class ShopOrderDiscussContract{

    interface Presenter: BasePresenter<View>{
        fun getOrderComments(order_id: String)

    }

    interface View: BaseView{
        fun onOrderComments(data: List<GoodsDiscussItem>)
    }
}
