/*
 * Declares the presenter and view contract for a store-details screen: the presenter fetches store
 * info, submits an edit and loads area lists, and the view receives each result through its own
 * callback.
 */
package com.app.ganggoubao.ui.personalcenter.mywork.myworkdetails

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.OrderStoreInfo

object MyWorkdetailsContract {


    interface Presenter : BasePresenter<View> {
        fun getOrderStoreInfo(store_id: String)
        fun setEditStore(store_id: Int, contact_name: String, contact_phone: String, province: Int, city: Int, district: Int, address: String)
        /**
         * The type value decides which of onOneData, onTwoData or onThreeData gets the result.
         */
        fun getAreaData(parent_id: String,type:Int)
    }

    interface View : BaseView {
        fun onSuccessData(data: OrderStoreInfo)
        fun onEditSuccess()
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
    }
}
