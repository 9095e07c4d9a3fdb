/*
 * Pairs an offer id with a unit price, both held as strings rather than numbers.
 */
package com.app.ganggoubao.module.apibean

data class RequestSubmitOffer(
    val offer_id: String,
    val unit_price: String
)
