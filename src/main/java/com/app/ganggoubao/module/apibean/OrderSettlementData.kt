/*
 * Holds a Page, a settlement_total string and an editable OrderSettlementItem list.
 */
package com.app.ganggoubao.module.apibean

data class OrderSettlementData(
    var page:Page,
    var settlement_total:String,
    var list:MutableList<OrderSettlementItem>)
