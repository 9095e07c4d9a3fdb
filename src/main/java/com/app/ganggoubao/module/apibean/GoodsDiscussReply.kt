/*
 * Holds one reply's text, creation time and images; unlike GoodsDiscussItem's lists, this image
 * list is read-only and may still contain nulls.
 */
package com.app.ganggoubao.module.apibean

data class GoodsDiscussReply(
    var comment_content: String,
    var comment_images : List<String?>,
    var create_time    : String
)
