/*
 * Holds one circle post together with its author's profile fields, such as nick_name, sex, age and
 * mobile.
 */
package com.app.ganggoubao.module.apibean

data class CircleItem(
    val id: Int,
    val user_id: String,
    val nick_name: String,
    val head_img: String,
    val sex: String,
    val job: String,
    val birthday: String,
    val title: String,
    val content: String,
    val photos: List<String>,
    val rep_num: Int,
    var like_num: Int,
    var coll_num: Int,
    val create_time: String,
    val address: String,
    val age: String,
    val mobile: String,
    var is_like: Int,
    var is_coll: Int,
    var is_friend: Int

)
