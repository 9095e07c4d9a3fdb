/*
 * Pairs the favourites screen's view callbacks (a loaded page and a finished collection request)
 * with the presenter calls that trigger them, one keyed by page number and one by an id string.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.collect

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GoodsCollectionData

class GoodsCollectContract {
    interface View : BaseView {
        fun goodsCollectionList(data: GoodsCollectionData)
        fun goodsCollect(msg: String)
    }

    interface Presenter : BasePresenter<View> {
        fun goodsCollectionList(page: Int)
        fun goodsCollection(goodsId: String)

    }
}
