/*
 * Pairs the order-details presenter and view: the presenter sends remove, fetch and remove-hearing
 * requests by project id, and the view gets one callback for each success.
 */
package com.app.ganggoubao.ui.personal.manageorder.orderdetails

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GetProject

class OrderDetailsContract {
    interface Presenter : BasePresenter<View> {
        fun removeProject(project_id: String)
        fun getProject(project_id: String)
        fun removeHearing(project_id: String)

    }

    interface View : BaseView {
        fun onSuccessData(data: GetProject)
        fun onSuccessRemoveData()
        fun RemoveHearing()
    }
}
