/*
 * Declares the view callbacks and presenter requests for circle friend item lists. These cover
 * directory search, contact lookup, adding, deleting and handling friends, and paged lists of
 * nearby users, friends and applicants.
 */
package com.app.ganggoubao.ui.circle.item

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.CircleFriendData
import com.app.ganggoubao.module.apibean.ContactData

class CircleFriendItemContract {
    interface View : BaseView{
        /**
         * Receives the contact details fetched by contact(userId).
         */
        fun onContactMobile(data: ContactData)
        fun onDeleteFriend()
        fun onCircleFriendData(data: CircleFriendData?)
        fun onFriendHandle()
    }
    interface Presenter : BasePresenter<CircleFriendItemContract.View>{
        fun directories(mCurPage: Int, searchKey: String)
        fun contact(userId: Int)
        fun deleteFriend(userId: Int)
        /**
         * Adding and handling a friend both pass the apply status as a string alongside the friend
         * id.
         */
        fun addFriend(friend_id: Int,apply_status: String)
        fun handleFriend(friend_id: Int,apply_status: String)
        //附近人
        fun nearbyUsers(page: Int,lat: String,lng: String,search: String)
        //朋友
        fun friends(page: Int,lat: String,lng: String,search: String)
        //申请
        fun applyUsers(page: Int,lat: String,lng: String,search: String)
    }
}
