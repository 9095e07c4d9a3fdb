/*
 * Immutable offer record: quantity, unit price, offer amount and bail are strings, while
 * count_down and offer_status are integers.
 */
package com.app.ganggoubao.module.apibean

data class GetOffer(
    val deadline: String,
    val count_down: Int,
    val offer_id: String,
    val offer_status: Int,
    val quantity: String,
    val unit: String,
    val unit_name: String,
    val unit_price: String,
    val offer_amount: String,
    val offer_bail: String
)
