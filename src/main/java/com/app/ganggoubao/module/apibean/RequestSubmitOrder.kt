/*
 * Groups an act value, an address id and a list of order items, all mutable vars.
 */
package com.app.ganggoubao.module.apibean

data class RequestSubmitOrder(
    var act: String,
    var address_id: String,
    var orders: List<RequestOrderItem>
)
