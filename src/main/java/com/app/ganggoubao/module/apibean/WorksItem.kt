/*
 * Mutable data class whose fields are all non-null; only type is an Int, so num, sort_num and
 * expiry_date are held as strings.
 */
package com.app.ganggoubao.module.apibean

data class WorksItem(
    var work_id: String,
    var type: Int,
    var name: String,
    var province_id: String,
    var province: String,
    var city_id: String,
    var city: String,
    var descript: String,
    var address: String,
    var scale: String,
    var image: String,
    var main_body: String,
    var num: String,
    var expiry_date: String,
    var sort_num: String,
    var type_name: String,
    var user_numbers: String
)
