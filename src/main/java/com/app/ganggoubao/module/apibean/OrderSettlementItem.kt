/*
 * Six mutable strings per order; prices and times are stored as text, not numbers.
 */
package com.app.ganggoubao.module.apibean

data class OrderSettlementItem(
    var order_no:String,
    var order_price:String,
    var create_time:String,
    var settlement:String,
    var settlement_price:String,
    var settlement_time:String)
