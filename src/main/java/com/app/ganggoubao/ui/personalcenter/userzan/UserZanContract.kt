/*
 * Pairs the page request the activity makes with the two callbacks the presenter uses to answer
 * it.
 */
package com.app.ganggoubao.ui.personalcenter.userzan

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.UserLikeData

class UserZanContract {
    interface Presenter : BasePresenter<View> {
        fun getLisks(curPage: Int)
    }

    interface View : BaseView {
        fun onUserLike(data: UserLikeData)
        fun DownDefeat(isRefresh: Boolean)
    }
}
