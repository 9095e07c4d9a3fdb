/*
 * Holds one person's profile fields, distance text, mobile number and an integer friend flag, all
 * read-only.
 */
package com.app.ganggoubao.module.apibean

data class CircleFriendItem(
    val user_id: Int,
    val nick_name: String,
    val head_img: String,
    val sex: String,
    val job: String,
    val birthday: String,
    val distance: String,
    val mobile: String,
    val age: String,
    val is_friend: Int
)
