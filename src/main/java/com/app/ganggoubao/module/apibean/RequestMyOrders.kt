/*
 * Pairs an Int page number with an order_status string; both can be reassigned.
 */
package com.app.ganggoubao.module.apibean

data class RequestMyOrders(
    var page: Int,
    var order_status: String
)
