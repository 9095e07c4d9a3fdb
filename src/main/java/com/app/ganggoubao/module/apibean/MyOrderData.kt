/*
 * Has the same Page-plus-list shape as MessageBean, but its properties are mutable and it holds
 * OrderInfo entries.
 */
package com.app.ganggoubao.module.apibean

data class MyOrderData(
    var page: Page,
    var list: List<OrderInfo>
)
