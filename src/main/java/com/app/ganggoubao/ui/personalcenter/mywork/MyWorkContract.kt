/*
 * Pairs a presenter that requests a page of stores with a view that gets DownSuccess or
 * DownDefeat, along with the same refreshState.
 */
package com.app.ganggoubao.ui.personalcenter.mywork

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.ServiceStores

class MyWorkContract {
    interface Presenter : BasePresenter<View> {
        fun serviceStores(page: Int, refreshState: Int)
    }

    interface View : BaseView {
        fun DownSuccess(refreshState: Int, data: ServiceStores?)
        fun DownDefeat(refreshState: Int)
    }
}
