/*
 * Pairs a view that receives the loaded service list with a presenter that requests the services
 * under a given parent id.
 */
package com.app.ganggoubao.ui.personal.releaseorder.releaseorder

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ServiceBean

class ReleaseOrderContract {

    interface View : BaseView {
        fun onSuccessData(data: ServiceBean)

    }

    interface Presenter : BasePresenter<View> {
        fun getservice(parent_id: String)

    }
}
