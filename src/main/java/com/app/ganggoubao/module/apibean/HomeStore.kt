/*
 * Immutable value type for one store's details; every field is a String, including the location
 * parts and isAuth.
 */
package com.app.ganggoubao.module.apibean

data class HomeStore(
    val store_id: String,
    val store_name: String,
    val logo: String,
    val province_name: String,
    val city_name: String,
    val district_name: String,
    val address: String,
    val contact_name: String,
    val contact_phone: String,
    val area: String,
    val isAuth: String
)
