/*
 * Declares the view and presenter pair for a paged store list: the presenter loads a page and
 * service categories, and the view gets a loaded page, a failure tagged with the same refresh
 * state, or the category data.
 */
package com.app.ganggoubao.ui.personal.home.orderlistnew

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MyProjects
import com.app.ganggoubao.module.apibean.ServiceBean
import com.app.ganggoubao.module.apibean.Sort

class NewOrderListContract {
    interface View: BaseView{
        fun DownSuccess(refreshState: Int, data: MyProjects?)

        fun DownDefeat(refreshState: Int)

        fun onSuccessData(data: ServiceBean)
    }

    interface Presenter: BasePresenter<View>{
        fun serviceStores(page: Int, refreshState: Int, service_id_1: String, lng: String,lat:String, sort: Sort)

        fun getservice(parent_id: String)
    }
}
