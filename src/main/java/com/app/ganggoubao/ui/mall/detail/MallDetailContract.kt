/*
 * Declares how the goods detail screen and its presenter talk: the screen asks, by goods id, to
 * join the cart, collect the item or load its detail, and gets each result back by callback.
 */
package com.app.ganggoubao.ui.mall.detail

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsDetail

class MallDetailContract {

    interface Presenter : BasePresenter<View> {
        fun joinCart(goodsId: String)
        fun goodsCollect(goodsId: String)
        fun getGoodsDetail(goodId: String)
    }

    interface View : BaseView {
        fun joinCart(status:Boolean)
        fun goodsCollect(msg: String)
        fun goodsDetail(data: GoodsDetail)
    }
}
