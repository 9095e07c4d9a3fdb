/*
 * Event holding a replaceable AddressItem. The JvmName annotations keep the property accessors
 * from clashing with the explicit getter and setter.
 */
package com.app.ganggoubao.model

import com.app.ganggoubao.module.apibean.AddressItem

class AddressEvent(address: AddressItem) {
    @get:JvmName("addressItem") @set:JvmName("addressItem") var address: AddressItem = address

    fun setAddress(address: AddressItem) {
        this.address = address

    }

    fun getAddress(): AddressItem{
        return address
    }
}
