/*
 * Pairs a view that receives either a loaded store page or a failure, each tagged with the
 * caller's refresh state, with a presenter that requests one filtered page.
 */
package com.app.ganggoubao.ui.personal.homestore

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.HomeStoreList

class HomeStoreContract {
    interface View: BaseView {
        fun DownSuccess(refreshState:Int, data: HomeStoreList?)
        fun DownDefeat(refreshState:Int)
    }
    interface Presenter: BasePresenter<View> {
        fun serviceStores(page: Int, refreshState: Int, area_id: String, type: String, service_id: String, excellent: String, store_name : String)
    }
}
