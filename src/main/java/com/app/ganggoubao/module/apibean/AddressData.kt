package com.app.ganggoubao.module.apibean

/** 我的收货地址 */
data class AddressData(val list: List<AddressItem>)
