/*
 * Immutable data class grouping an account's mobile, token, auth flag and last-login fields.
 */
package com.app.ganggoubao.module.apibean

data class UserInfo(
    val mobile: String,
    val token: String,
    val has_auth: Int,
    val code: String,
    val create_time: String,
    val last_login_time: String,
    val last_login_ip: String,
    val job: String,
    val user_id: String
)
