/*
 * Carries one circle post's title, location names, photos, author, counts and comments, with
 * counts and flags held as Strings; likes, collets, comments, the two flags and commentsList are
 * var, so they can be reassigned in place.
 */
package com.app.ganggoubao.module.apibean

data class CircleDetail(
    val id: String,
    val title: String,
    val user_id: String,
    val type: String,
    val province_name: String,
    val city_name: String,
    val district_name: String,
    val photos: List<String>,
    val user: CircleUser,
    var is_collet: String,
    var is_like: String,
    val create_time: String,
    var likes: String,
    var collets: String,
    var comments: String,
    val share_url: String,
    val address: String,
    var commentsList: List<Comment>
)
