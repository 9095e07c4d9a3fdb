/*
 * Mutable data class pairing a cid with a goods_id, both held as strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrder(
    var cid: String,

    var goods_id: String

)
