/*
 * Declares the calls between the profile screen and its presenter: the activity calls userInfo3,
 * contact and handleFriend, and implements the View methods that receive user data, a contact
 * number and friend-request success.
 */
package com.app.ganggoubao.ui.personal.others

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleData
import com.app.ganggoubao.module.apibean.ContactData
import com.app.ganggoubao.module.apibean.UserInfoData

class OthersCenterContract {
    interface View : BaseView {


        fun onCircleUser(data: CircleData)

        /**
         * 个人资料
         */
        fun onUserData(data: UserInfoData)

        fun onContactMobile(data: ContactData)

        fun onFriendHandle()
    }

    interface Presenter : BasePresenter<View> {


        fun circlesForUser(curPage: Int, type: Int, user_id: Int)

        /**
         * The activity passes its integer user id converted to a string here.
         */
        fun userInfo3(toString: String)

        fun contact(userId: Int)

        /**
         * friend_id is the profile owner's id; the activity always passes "1" as apply_status.
         */
        fun handleFriend(friend_id: Int, apply_status: String)

    }
}
