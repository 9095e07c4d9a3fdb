/*
 * Holds one user's profile as immutable values, with equality, copy and toString generated because
 * it is a data class.
 */
package com.app.ganggoubao.module.apibean

/**
 * Only user_id and is_friend are Int; sex, money, age and region codes stay strings beside their
 * names.
 */
data class UserInfoBean2(

    val user_id: Int,// 1,
    val nick_name: String,
    val head_img: String,
    val job: String,
    val sign: String,
    val sex: String,// "1",
    val birthday: String,
    val specific: String,// "#T.00s-02s$",
    val money: String,// "0.00",
    val province: String,// "510000",
    val city: String,// "510100",
    val district: String,// "0",
    val age: String,// "28",
    val province_name: String,// "四川省",
    val city_name: String,// "成都市",
    val district_name: String,// "",
    val mobile: String,
    val is_friend: Int// 1
)
