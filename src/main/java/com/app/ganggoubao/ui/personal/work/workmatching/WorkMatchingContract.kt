/*
 * Pairs a presenter call that fetches one page of stores, filtered by area, service and name, with
 * view callbacks that receive the result for each refresh state.
 */
package com.app.ganggoubao.ui.personal.work.workmatching

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ServiceStores

class WorkMatchingContract {
    interface View : BaseView {
        fun DownSuccess(RefreshState: Int,data: ServiceStores?)
        fun DownDefeat(RefreshState: Int)

    }

    interface Presenter : BasePresenter<View> {
        fun serviceStores(page: Int,RefreshState: Int,area_id:String,service_id:String,store_name:String)
    }

}
