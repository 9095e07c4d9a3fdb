/*
 * Declares the presenter and view for a paged, filterable list of service stores. The presenter
 * takes the page, the refresh mode and three filters. The view's success and failure callbacks
 * receive that mode back, so it knows whether to stop the refresh or the load-more spinner.
 */
package com.app.ganggoubao.ui.personal.work.businessworkmatching

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ServiceStores

class BusinessworkmatchingContract {
    interface Presenter :
        BasePresenter<View> {
        fun serviceStores(
            page: Int,
            refreshState: Int,
            area_id: String,
            service_id: String,
            store_name: String
        )
    }

    // refreshState: 1 = refresh, anything else = load more
    interface View :
        BaseView {
        fun DownSuccess(refreshState: Int,data: ServiceStores?)
        fun DownDefeat(refreshState: Int)
    }
}
