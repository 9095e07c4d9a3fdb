/*
 * Wraps a UserInfoBean2 with four counters, all kept as strings.
 */
package com.app.ganggoubao.module.apibean

data class UserInfoData(
    val user: UserInfoBean2,
    val friends_number: String,// "1",
    val likes_number: String,// "0",
    val find_friends_number: String,// 33,
    val comments_number: String// 1111
)
