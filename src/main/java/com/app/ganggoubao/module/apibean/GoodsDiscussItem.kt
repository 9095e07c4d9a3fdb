package com.app.ganggoubao.module.apibean

/**
 * Both lists are mutable; comment_images may hold null entries, so code reading images must skip
 * nulls first.
 */
data class GoodsDiscussItem(
    var comment_id     : String,
    var user_id        : String,
    var order_id       : String,
    var goods_id       : String,
    var comment_content: String,
    var score          : Int,
    var status         : String,
    var create_time    : String,
    var nick_name      : String,
    var mobile         : String,
    var goods_name     : String,
    var goods_img      : String,
    var head_img       : String,
    var head_img_url   : String,
    var user           : String,
    var comment_images : MutableList<String?>,
    var reply          : MutableList<GoodsDiscussReply>
)
