/*
 * Declares the view callbacks and presenter calls for submitting a store and loading areas.
 * getAreas answers through onOneData, onTwoData or onThreeData according to its type argument, and
 * Business answers through onBusiness or onDefail.
 */
package com.app.ganggoubao.ui.personalcenter.authentication

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean

class AuthenticationContract {
    interface View : BaseView {
        fun onOneData(data: AreaBean)
        fun onTwoData(data: AreaBean)
        fun onThreeData(data: AreaBean)
        fun onBusiness()
        fun onDefail()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * type picks which of the three area callbacks gets the result; only 1, 2 and 3 are
         * dispatched.
         */
        fun getAreas(parentId : String,type: Int)
        fun Business(type: String, service: String,
                     store_name: String, logo: String,
                     contact_name: String, contact_phone: String,
                     province: String, city: String, district: String,
                     address: String, license: String, web: String, video: String)
    }
}
