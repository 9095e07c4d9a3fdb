/*
 * Pairs the presenter's area request, getAreaData, with the view callback onSuccessData that
 * receives the loaded Area2.
 */
package com.app.ganggoubao.ui.personal.releaseorder.inquiry

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.Area2

class InquiryContract {
    interface Presenter : BasePresenter<View> {
        fun getAreaData()
    }

    interface View : BaseView {
        fun onSuccessData(data: Area2)
    }
}
