/*
 * Declares the presenter and view pair for the shop "me" screen. The presenter starts four
 * requests, and the view receives three of the results. handleFriend has no result callback
 * declared here.
 */
package com.app.ganggoubao.ui.personalcenter.me.shop

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.OrderStoreInfo
import com.app.ganggoubao.module.apibean.UserDirectoriesData
import com.app.ganggoubao.module.apibean.UserInfoData

class ShopMeContract {

    interface Presenter : BasePresenter<View>{

        fun orderStoreInfo()

        fun directories()

        fun getUserInfoData()

        /**
         * Takes the target user id and a status string.
         */
        fun handleFriend(userId : Int,status:String)
    }

    interface View : BaseView {

        fun onOrderStoreInfo(data : OrderStoreInfo)

        fun onUserDirectoriesData(data: UserDirectoriesData)

        fun onUserData(data: UserInfoData)

    }

}
