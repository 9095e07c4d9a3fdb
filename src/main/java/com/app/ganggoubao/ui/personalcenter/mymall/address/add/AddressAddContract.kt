/*
 * Defines the calls between the address screen and its presenter: the presenter saves an address
 * and fetches areas, and the view gets the save result plus one callback per area level.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.address.add

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AreaBean
import com.app.ganggoubao.module.apibean.RequestAddress

/**
 *  契约类
 */
class AddressAddContract {
    interface View : BaseView {
        fun onSave(status: Boolean, msg: String)
        fun onAreasOneData(data: AreaBean)
        fun onAreasTwoData(data: AreaBean)
        fun onAreasThreeData(data: AreaBean)

    }

    interface Presenter : BasePresenter<View> {
        fun saveAddress(address: RequestAddress)
        /**
         * type 1, 2 or 3 selects which onAreas callback receives the result.
         */
        fun getAreas(parentId: String, type: Int)
    }
}
