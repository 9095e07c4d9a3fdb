/*
 * Pairs a presenter that fetches about data with a view that receives the resulting AboutBean on
 * success.
 */
package com.app.ganggoubao.ui.personalcenter.setting

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AboutBean

class SettingContract {
    interface Presenter : BasePresenter<View> {
        fun getKfPhone()
    }
    interface View : BaseView {
        fun onSuccessData(data: AboutBean)
    }
}
