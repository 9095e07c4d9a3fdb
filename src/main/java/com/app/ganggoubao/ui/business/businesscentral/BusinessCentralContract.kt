/*
 * Pairs a view that receives OrderStoreInfo with a presenter that fetches it, so the screen and
 * presenter talk only through these two interfaces.
 */
package com.app.ganggoubao.ui.business.businesscentral

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OrderStoreInfo

class BusinessCentralContract {
    interface View : BaseView {
        fun onSuccessData(data: OrderStoreInfo)
    }

    interface Presenter : BasePresenter<View> {
        fun getOrderStoreInfo()
    }
}
