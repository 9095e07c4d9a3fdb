/*
 * Pairs the shop page's presenter, which requests goods pages and shop details by shop id, with
 * its view, which receives goods pages, load failures flagged by isRefresh, and shop details.
 */
package com.app.ganggoubao.ui.mall.shop.home

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.ShopDetail

class ShopHomeContract {
    interface Presenter : BasePresenter<View> {
        fun getGoodsList(page: Int, shopId: String)
        fun getShopDetail(shopId: String)
    }

    interface View : BaseView {
        fun getGoodsList(isRefresh: Boolean, data: MallData)
        fun DownDefeat(isRefresh: Boolean)
        fun getShopData(data: ShopDetail)
    }
}
