/*
 * Plain data record for one user entry; equals, hashCode and copy come from the data class and
 * cover all thirteen constructor fields.
 */
package com.app.ganggoubao.module.apibean

/**
 * Only content, is_like and is_coll are var, so these three can change in place; the rest are
 * read-only.
 */
data class UserDirectoriesItem(
    val user_id: Int,
    val nick_name: String,
    val head_img: String,
    val sex: String,
    val job: String,
    val birthday: String,
    val cid: String,
    val mobile: String,
    val age: String,
    val photos: List<String>,
    var content: String,
    var is_like: Int,
    var is_coll: Int
)
