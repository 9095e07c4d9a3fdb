/*
 * Pairs a view that receives fetched UserInfoBean data or a failure signal with a presenter that
 * starts the user info fetch.
 */
package com.app.ganggoubao.ui.personalcenter.newpersonalcenter

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserInfoBean

class NewPersonalCenterContract {
    interface View : BaseView {
        fun onSuccessData(data: UserInfoBean)
        fun onDefeat()
    }

    interface Presenter : BasePresenter<View> {
        fun getUserInfoData()
    }
}
