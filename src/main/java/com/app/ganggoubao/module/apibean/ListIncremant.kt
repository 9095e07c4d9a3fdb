/*
 * Immutable data class grouping one record: an integer id and status, with every other field a
 * non-null string, and equality comparing all eleven fields.
 */
package com.app.ganggoubao.module.apibean

data class ListIncremant(
    val id: Int,
    val service_type: String,
    val offer_status: String,
    val name: String,
    val mobile: String,
    val service_item: String,
    val company_name: String,
    val status: Int,
    val create_time: String,
    val service_server_name: String,
    val service_name: String
)
