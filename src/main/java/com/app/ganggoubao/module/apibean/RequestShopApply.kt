/*
 * Mutable data holder for nine shop fields: province and city ids are Int, and every other field
 * is a String.
 */
package com.app.ganggoubao.module.apibean

data class RequestShopApply(
    var shop_name: String,
    var shop_image: String,
    var category_id: String,
    var contact_name: String,
    var contact_mobile: String,
    var province_id: Int,
    var city_id: Int,
    var address: String,
    var introduce: String
)
