/*
 * Mutable data class with RequestOrder's fields plus a goods_number, kept as a string.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderGoods(
    var cid: String,

    var goods_id: String,
    var goods_number: String
)
