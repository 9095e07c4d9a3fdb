/*
 * Defines the calls between the invitation screen and its presenter: one page request and two
 * result callbacks.
 */
package com.app.ganggoubao.ui.personalcenter.myinvitation

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.InvitationBean

class MyInvitationContract {
    interface View : BaseView {

        /**
         * refreshState is the same value that was passed to getinvitationdata, handed back.
         */
        fun DownSuccessData(refreshState: Int,data: InvitationBean?)

        fun DownDefeat(refreshState: Int)
    }

    interface Presenter : BasePresenter<View> {

        fun getinvitationdata(page: Int,refreshState: Int)
    }
}
