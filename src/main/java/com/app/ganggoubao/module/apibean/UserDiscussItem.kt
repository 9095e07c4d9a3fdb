/*
 * Plain data record for one discussion entry, combining user fields with the related circle's
 * title, content and photos.
 */
package com.app.ganggoubao.module.apibean

/**
 * Every field is read-only except circle_photos, which can be reassigned.
 */
data class UserDiscussItem(
    val id: Int,
    val cid: Int,
    val user_id: Int,
    val nick_name: String,
    val head_img: String,
    val content: String,
    val create_time: String,
    val circle_title: String,
    val circle_content: String,
    var circle_photos: List<String>
)
