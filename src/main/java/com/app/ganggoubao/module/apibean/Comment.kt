/*
 * Holds a comment's content with its author's user_id, nick_name and mobile; every field is
 * mutable.
 */
package com.app.ganggoubao.module.apibean

data class Comment(var user_id: String, var content: String, var nick_name: String, var mobile: String)
