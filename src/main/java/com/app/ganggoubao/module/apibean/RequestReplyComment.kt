/*
 * Holds a comment id, its content and its images as strings, all var so they can be reassigned
 * after construction.
 */
package com.app.ganggoubao.module.apibean

data class RequestReplyComment(
    var comment_id: String,
    var comment_content: String,
    var comment_images: String
)
