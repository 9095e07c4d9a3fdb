/*
 * Pairs a presenter that fetches a page of service stores with a view that receives each outcome.
 */
package com.app.ganggoubao.ui.personal.newwork

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ServiceStores

class NewBusinessworkmatchingContract {

    interface Presenter : BasePresenter<View> {
        fun serviceStores(page: Int, refreshState: Int, area_id: String, service_id: String, store_name: String)

    }

    interface View : BaseView {
        fun DownDefeat(refreshState: Int)

        /**
         * Nullable here, but the presenter passes only data with a non-empty list.
         */
        fun DownSuccess(refreshState: Int, data: ServiceStores?)
    }
}
