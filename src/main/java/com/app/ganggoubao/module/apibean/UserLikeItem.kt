/*
 * Holds one entry with author fields, title, content and photos; only is_like, is_coll and photo
 * are var, so callers can update them without copying.
 */
package com.app.ganggoubao.module.apibean

data class UserLikeItem(val user_id: Int,
                        val nick_name: String,
                        val head_img: String,
                        val create_time: String,
                        val cid: String,
                        val title: String,
                        val content: String,
                        val photos: MutableList<String>,
                        var is_like: Int,
                        var is_coll: Int,
                        var photo: String
)
