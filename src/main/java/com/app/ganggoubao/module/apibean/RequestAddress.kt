/*
 * Mutable data class holding an address id, contact name, phone, integer region ids, street text
 * and default flag.
 */
package com.app.ganggoubao.module.apibean

data class RequestAddress(
        var address_id: String,
        var name: String,
        var phone: String,
        var province_id: Int,
        var city_id: Int,
        var district_id: Int,
        var address: String,
        var is_default: String
)
