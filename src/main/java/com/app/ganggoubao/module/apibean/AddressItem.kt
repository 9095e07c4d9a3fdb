/*
 * An address with region ids and matching region names. It is Serializable, so it can be put into
 * an Android Intent extra or Bundle.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

/**
 * address_id and is_default are strings, unlike the integer region ids.
 */
data class AddressItem(val address_id:String,val name:String,val phone:String,
                       val province_id:Int,val city_id:Int,val district_id:Int,
                       val address:String,val is_default:String,
                       val province: String, val city: String, val district: String): Serializable
