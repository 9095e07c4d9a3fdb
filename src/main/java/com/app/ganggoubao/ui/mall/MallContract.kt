/*
 * Declares the calls between the mall screen and its presenter: the presenter takes requests for
 * announcements, index data and a goods page, and answers through three view callbacks.
 */
package com.app.ganggoubao.ui.mall

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AnnounceItem
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.MallIndexData

class MallContract {

    interface Presenter : BasePresenter<View> {
        fun getAnnounce(type:Int)
        fun getMallIndex(recommend: Int)
        fun getGoodsList(page:Int)
    }

    interface View : BaseView {
        fun mallDataSuccess(isRefresh: Boolean, data: MallIndexData?)
        fun onAnnounceData(list: List<AnnounceItem>)
        fun onGoodsList(isRefresh:Boolean, data: MallData)
    }
}
