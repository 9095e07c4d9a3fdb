/*
 * Holds one offer as immutable fields: offer_status and count_down are integers, while distance,
 * quantity, prices and amounts stay Strings.
 */
package com.app.ganggoubao.module.apibean

data class ProjectOffer(
    val offer_status: Int,
    val count_down: Int,
    val store_name: String,
    val contact_phone: String,
    val distance: String,
    val unit_name: String,
    val quantity: String,
    val unit: String,
    val unit_price: String,
    val offer_amount: String,
    val offer_bail: String
)
