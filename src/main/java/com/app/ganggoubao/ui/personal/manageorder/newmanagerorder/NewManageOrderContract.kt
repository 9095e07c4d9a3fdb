/*
 * Defines the contract between the manage-order screen and its presenter. The presenter loads
 * filtered, sorted pages of projects and a list of services under a parent id, and the view
 * receives the results through these callbacks.
 */
package com.app.ganggoubao.ui.personal.manageorder.newmanagerorder

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ProjectsBean
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort

class NewManageOrderContract {
    interface View : BaseView {
        fun DownSuccess(refreshState: Int, data: ProjectsBean?)

        fun DownDefeat(refreshState: Int)

        fun onSuccessData(data: ServiceBean)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * refreshState is passed back in DownSuccess or DownDefeat.
         */
        fun serviceStores(
            page: Int,
            refreshState: Int,
            service_id_1: String,
            offer_status: String,
            project_name: String,
            sort: Sort
        )

        fun getservice(parent_id:String)
    }
}
