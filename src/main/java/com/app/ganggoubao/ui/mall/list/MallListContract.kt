/*
 * Declares what the mall goods list screen and its presenter exchange: the presenter is asked for
 * a page of goods or for city areas, and the view receives each result.
 */
package com.app.ganggoubao.ui.mall.list

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.Area2
import com.app.ganggoubao.module.apibean.MallData
import com.app.ganggoubao.module.apibean.RequestGoodsList

class MallListContract {
    interface View : BaseView{
        /**
         * isRefresh is true only when the request asked for page 1.
         */
        fun onGoodsList(isRefresh:Boolean,data: MallData)
        fun onCitysData(data : Area2)
    }

    interface Presenter : BasePresenter<View>{
        fun getGoodsList(request: RequestGoodsList)
        fun citys()
    }
}
