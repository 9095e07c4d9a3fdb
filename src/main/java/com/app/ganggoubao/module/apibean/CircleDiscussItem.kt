/*
 * Holds one discussion entry: author profile fields, text, like count and state, and a nested
 * reply of the same type.
 */
package com.app.ganggoubao.module.apibean

/**
 * Only like_num, is_like and reply are var, so these can change in place without copy.
 */
data class CircleDiscussItem(
    val id: Int,
    val user_id: Int,
    val nick_name: String,
    val head_img: String,
    val sex: String,
    val job: String,
    val birthday: String,
    val content: String,
    var like_num: Int,
    val create_time: String,
    val age: String,
    var is_like: Int,
    var reply: CircleDiscussItem
)
