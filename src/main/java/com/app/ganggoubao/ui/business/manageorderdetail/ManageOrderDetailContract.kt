/*
 * Pairs the order detail screen with its presenter: the presenter loads or removes a project by
 * id, and the view receives the project or a removal notice.
 */
package com.app.ganggoubao.ui.business.manageorderdetail

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.GetProject

class ManageOrderDetailContract {
    interface View : BaseView {
        fun onSuccessData(data: GetProject)
        fun onSuccessRemoveData()
    }

    interface Presenter : BasePresenter<View> {
        fun getProject(project_id:String)
        fun removeProject(project_id:String)
    }
}
