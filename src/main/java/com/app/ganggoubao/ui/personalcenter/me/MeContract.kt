/*
 * Pairs presenter and view interfaces for one screen: the presenter declares requests for user
 * info, directories and friend handling, and the view declares callbacks taking UserInfoData and
 * UserDirectoriesData.
 */
package com.app.ganggoubao.ui.personalcenter.me

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserInfoData

class MeContract {
    interface Presenter : BasePresenter<View> {
        fun getUserInfoData()
        fun directories()
        fun handleFriend(userId: Int, apply_status: String)
    }

    interface View : BaseView {
        fun onUserData(data: UserInfoData)
        fun onUserDirectoriesData(data: UserDirectoriesData)
    }
}
