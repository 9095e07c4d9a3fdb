/*
 * Declares a presenter whose three requests each take only a store_id, and a view with one success
 * callback for each of them; no failure callback is declared.
 */
package com.app.ganggoubao.ui.personal.home.companydetails

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.StoreDetails

class CompanyDetailsContract {
    interface Presenter : BasePresenter<View> {
        fun getStoreDetails(store_id: String)

        fun collection(store_id: String)
        fun cancelCollection(store_id: String)
    }

    interface View : BaseView {
        fun OnSuccessData(data: StoreDetails)
        fun onCollectionSuccess()
        fun onCancelCollectionSuccess()
    }
}
