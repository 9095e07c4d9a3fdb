/*
 * Mutable data class linking one order_id to a list of RequestOrderCommentItem entries.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderComment(
    var order_id: String,
    var comments: List<RequestOrderCommentItem>

)
