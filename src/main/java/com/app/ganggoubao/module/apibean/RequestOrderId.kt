/*
 * Mutable data class wrapping a single order_id string, with generated equality and copy.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderId(
    var order_id: String
)
