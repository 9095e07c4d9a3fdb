/*
 * Holds one store's data as immutable values: numeric status codes, contact details, location as
 * both region codes and matching names, coordinates kept as strings, media links, license entries
 * and a list of services, each carrying its own nested child entries.
 */
package com.app.ganggoubao.module.apibean

/**
 * store_name is the only var, so it is the one field that can be reassigned after construction;
 * every other value stays fixed, and a changed copy needs copy().
 */
data class OrderStoreInfo(
    val store_id: Int,
    val type: Int,
    val level: Int,
    val level_term: String,
    val store_status: Int,
    val auth_status: Int,
    val order_status: Int,
    val user_id: Int,
    var store_name: String,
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
    val license: ArrayList<String>,
    val sort_num: Int,
    val keyword: String,
    val reason: String,
    val create_time: String,
    val update_time: String,
    val services: List<OrderStoreService>,
    val isAuth: Int
)
