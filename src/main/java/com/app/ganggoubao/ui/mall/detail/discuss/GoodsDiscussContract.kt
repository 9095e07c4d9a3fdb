/*
 * Defines the goods comment MVP pair: the presenter requests one page of comments for a goods id,
 * and the view receives that page's data.
 */
package com.app.ganggoubao.ui.mall.detail.discuss

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsDiscussData

/**
 * 商品评论 MVP
 *
 */
class GoodsDiscussContract {
    interface View : BaseView {
        fun onGoodsDiscussData(data: GoodsDiscussData)
    }
    interface Presenter : BasePresenter<View> {
        fun commentList(page:Int,goods_id:String)
    }
}
