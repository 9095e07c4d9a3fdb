/*
 * Pairs a presenter that fetches user info with a view that receives it as UserInfoData.
 */
package com.app.ganggoubao.ui.circle.friend

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserInfoData

class CircleFriendContract {
    interface Presenter : BasePresenter<View> {
        fun getUserInfoData()
    }

    interface View : BaseView {
        fun onUserData(data: UserInfoData)
    }
}
