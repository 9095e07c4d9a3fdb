/*
 * MVP contract for a user's published posts. The presenter loads a user's circle posts by page and
 * type, and likes or deletes an entry. Each result comes back through the matching view callback.
 */
package com.app.ganggoubao.ui.personalcenter.me.publish

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleData

class UserPublishContract {
    interface View : BaseView {

        fun onCircleUser(data: CircleData)
        fun communityLike()
        fun onDeleteCommunity()
    }

    interface Presenter : BasePresenter<View> {
        fun circlesForUser(curPage: Int, type: Int, user_id: Int)
        fun communityLike(id:Int,operation:Int)
        fun deleteCommunity(id: Int)
    }

}
