/*
 * Contract for the order-managing screen. The presenter loads paged project lists and service
 * categories. The view gets DownSuccess or DownDefeat with the caller's refreshState echoed back,
 * or onSuccessData for services.
 */
package com.app.ganggoubao.ui.business.businessmanageorder

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort
import com.app.ganggoubao.module.apibean.StoreProjects

class BusinessManageOrderContract {
    interface View : BaseView {
        fun DownDefeat(refreshState: Int)
        fun DownSuccess(refreshState: Int, data: StoreProjects?)
        fun onSuccessData(data: ServiceBean)
    }

    interface Presenter : BasePresenter<View> {
        fun getOffers(page: Int, refreshState: Int, service_id_1: String, project_status: String, project_name: String, sort: Sort)
        fun getservice(parent_id: String)
    }
}
