/*
 * Pairs the address list requests (load, delete, set default) with the view callbacks that receive
 * the loaded list or learn that a change succeeded.
 */
package com.app.ganggoubao.ui.personalcenter.mymall.address.list

import com.app.ganggoubao.basemvp.BasePresenter
import com.app.ganggoubao.basemvp.BaseView
import com.app.ganggoubao.module.apibean.AddressItem

class AddressListContract {
    interface Presenter:BasePresenter<View>{
        fun userAddress()

        fun deleteAddress(address_id: String)
        fun setDeafultAddress(address_id: String)
    }

    interface View:BaseView{
        fun onUserAddressData(data: List<AddressItem>)

        fun onDeleteAddress()

        fun onDeafultAddress()
    }
}
