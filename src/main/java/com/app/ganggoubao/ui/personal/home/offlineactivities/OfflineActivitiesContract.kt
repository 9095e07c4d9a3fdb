/*
 * Defines the contract for the offline activities screen: the presenter fetches pages and sends
 * applications, and the view receives list pages, failed loads and the apply result.
 */
package com.app.ganggoubao.ui.personal.home.offlineactivities

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.WorksData

class OfflineActivitiesContract {
    interface Presenter : BasePresenter<View> {
        fun works(page: Int, type: Int)

        fun applyWork(work_id: String)
    }

    interface View : BaseView {
        fun onWorksData(isRefresh:Boolean,data: WorksData)
        fun DownDefeat(isRefresh: Boolean)

        fun onApplyWork(isSuccess: Boolean)
    }
}
