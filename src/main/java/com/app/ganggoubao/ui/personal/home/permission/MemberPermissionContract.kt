/*
 * Pairs a view that receives member permission data with a presenter that loads it; starting the
 * load needs no arguments.
 */
package com.app.ganggoubao.ui.personal.home.permission

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.MemberAuthData

class MemberPermissionContract {
    interface View:BaseView{
        fun onMemberAuthData(data: MemberAuthData)
    }
    interface Presenter:BasePresenter<View>{
        fun memberAuth()
    }
}
