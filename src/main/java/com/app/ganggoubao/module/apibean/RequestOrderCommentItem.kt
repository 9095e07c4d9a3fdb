/*
 * Mutable data class whose four fields, including score, are all held as strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderCommentItem(

    var goods_id: String,
    var score: String,
    var comment_content: String,
    var comment_images: String
)
