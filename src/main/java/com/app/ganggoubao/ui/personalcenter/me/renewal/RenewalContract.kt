/*
 * Defines the renewal screen's MVP contract: RenewalActivity calls the two presenter requests and
 * draws its pages and store header in the two view callbacks.
 */
package com.app.ganggoubao.ui.personalcenter.me.renewal

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MemberAuthData
import com.app.ganggoubao.module.apibean.OrderStoreInfo

class RenewalContract {

    interface View : BaseView {

        fun onMemberAuthData(data: MemberAuthData)

        fun onOrderStoreInfo(data: OrderStoreInfo)
    }

    interface Presenter : BasePresenter<View> {
        fun memberAuth()

        fun orderStoreInfo()
    }
}
