/*
 * Mutable data holder pairing an order id string with an act string.
 */
package com.app.ganggoubao.module.apibean

data class RequestShopOperation(var order_id: String, var act: String)
