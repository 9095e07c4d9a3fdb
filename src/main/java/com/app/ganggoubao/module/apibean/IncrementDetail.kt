/*
 * Holds one service record as immutable values: contact details, offer, service item and region,
 * nearly all as strings.
 */
package com.app.ganggoubao.module.apibean

/**
 * Only status is an Int. Province, city and district each arrive as an id and name pair.
 */
data class IncrementDetail(
    val id: String,
    val user_id: String,
    val service_name: String,
    val mobile: String,
    val company_name: String,
    val service_type: String,
    val offer: String,
    val service_item: String,
    val offer_status: String,
    val province_id: String,
    val province_name: String,
    val city_id: String,
    val city_name: String,
    val district_id: String,
    val district_name: String,
    val remarks: String,
    val type: String,
    val status: Int,
    val create_time: String
)
