/*
 * Mutable pair of cid and goods_number; goods_number becomes 1 when omitted.
 */
package com.app.ganggoubao.module.apibean

data class RequestEditCart(
    var cid: String = "",
    var goods_number: Int = 1
)
