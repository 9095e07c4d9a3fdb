/*
 * Declares the goods-center contract: the presenter fetches pages by page number and name filter,
 * changes listing status and removes goods, and the view receives each page flagged as a refresh
 * or an append, plus a reload request.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.goodscenter

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsListData

class GoodsCenterContract {
    interface View : BaseView {
        fun onRefreshList()

        fun goodsListData(isRefresh: Boolean, data: GoodsListData)
    }

    interface Presenter : BasePresenter<View> {
        fun getGoodsList(page: Int,goods_name: String)

        fun updateGoodsStatus(goods_id: String,goods_status: String)

        fun remvoeGoods(goods_id: String)
    }
}
