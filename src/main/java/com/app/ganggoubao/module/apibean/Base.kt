/*
 * Holds one project record as a flat, immutable set of values, keeping ids, codes and flags as Int
 * and amounts and coordinates as String.
 */
package com.app.ganggoubao.module.apibean

/**
 * Every property is non-null with no default, so each one must be given when the object is built.
 * Generated equality and copy cover all of them, and check_time_limit and update_time are Any, so
 * readers must check their type before use.
 */
data class Base(
    val project_id: Int,
    val project_no: String,
    val user_id: Int,
    val service_id_1: String,
    val service_id_2: String,
    val service_id_3: String,
    val project_status: Int,
    val is_delete: Int,
    val s_is_delete: Int,
    val deadline: Int,
    val check_time_limit: Any,
    val store_id: Int,
    val offer_id: Int,
    val amount: String,
    val bail: String,
    val project_name: String,
    val province: Int,
    val city: Int,
    val district: Int,
    val province_name: String,
    val city_name: String,
    val district_name: String,
    val address: String,
    val lat: String,
    val lng: String,
    val quantity: String,
    val inquiry_areas: String,
    val delivery_time: String,
    val create_time: String,
    val update_time: Any,
    val service: String,
    val areas: String,
    val status_name: String,
    val offer_deadline: Int,
    val project_area: String,
    val project_address: String,
    val project_status_name: String,
    val count_down: String,
    val uploads: String,
    val confirm_offer: String

)
