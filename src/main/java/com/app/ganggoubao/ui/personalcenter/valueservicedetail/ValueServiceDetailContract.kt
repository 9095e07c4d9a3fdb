/*
 * Pairs the detail screen with its presenter: the presenter fetches one order by id, and the view
 * receives it through onSuccessData.
 */
package com.app.ganggoubao.ui.personalcenter.valueservicedetail

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.IncrementDetail

class ValueServiceDetailContract {
    interface Presenter: BasePresenter<View>{
        fun getIncrementDetail(id: String)
    }
    interface View : BaseView {
        fun onSuccessData(data: IncrementDetail)
    }
}
