/*
 * Data class for a user profile with a balance, an auth status and reason per store type, and a
 * nested AlipayInfo.
 */
package com.app.ganggoubao.module.apibean

data class UserInfoBean(
    val user_id: Int,
    val head_img: String,
    val mobile: String,
    val nick_name: String,
    var real_name: String,
    val money: String,
    val set_ppwd: String,
    val has_auth: Int,
    var id_card_number: String,
    val company_auth: Int,
    val company_reason: String,
    val order_store_auth: Int,
    val order_store_reason: String,
    val service_store_auth: Int,
    val service_store_reason: String,
    val alipay_info: AlipayInfo
)
