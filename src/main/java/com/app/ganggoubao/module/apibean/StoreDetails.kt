/*
 * Holds one store's details as an immutable value, with region codes beside their names and
 * coordinates kept as strings.
 */
package com.app.ganggoubao.module.apibean

/**
 * As a data class, equals, hashCode, toString and copy cover all 33 properties; keyword and
 * update_time are Any, accepting any non-null value.
 */
data class StoreDetails(
    val store_id: Int,
    val type: Int,
    val level: Int,
    val level_term: String,
    val store_status: Int,
    val auth_status: Int,
    val order_status: Int,
    val user_id: Int,
    val store_name: String,
    val corporate: String,
    val contact_name: String,
    val contact_phone: String,
    val province: Int,
    val city: Int,
    val district: Int,
    val province_name: String,
    val city_name: String,
    val district_name: String,
    val address: String,
    val lat: String,
    val lng: String,
    val web: String,
    val video: String,
    val logo: String,
    val license: List<String>,
    val sort_num: Int,
    val keyword: Any,
    val create_time: String,
    val update_time: Any,
    val is_collection: Int,
    val information: String,
    val services: List<Service>,
    val isAuth: Int
)
