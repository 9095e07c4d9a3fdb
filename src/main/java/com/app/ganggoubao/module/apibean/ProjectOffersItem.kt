/*
 * Immutable data class holding one offer record: integer ids, status and payment term, with
 * prices, amounts, bail, times and distance all kept as strings.
 */
package com.app.ganggoubao.module.apibean

/**
 * Every property is a non-null val, and the generated equals compares all twenty fields.
 */
data class ProjectOffersItem(
    val offer_id: Int,
    val project_id: Int,
    val project_user_id: Int,
    val user_id: Int,
    val store_id: Int,
    val unit_price: String,
    val offer_amount: String,
    val offer_bail: String,
    val offer_time: String,
    val offer_status: Int,
    val pay_bail_term: Int,
    val selected_time: String,
    val check_time: String,
    val create_time: String,
    val store_name: String,
    val distance: String,
    val quantity: String,
    val unit_name: String,
    val unit: String,
    val information: String
)
