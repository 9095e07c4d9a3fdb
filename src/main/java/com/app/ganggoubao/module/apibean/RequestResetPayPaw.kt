/*
 * Immutable data holder carrying the current money password and a new one entered twice.
 */
package com.app.ganggoubao.module.apibean

data class RequestResetPayPaw(
    val curr_money_password: String,
    val money_password: String,
    val re_money_password: String
)
