/*
 * Immutable data holder pairing a mobile number and code with a new password entered twice.
 */
package com.app.ganggoubao.module.apibean

data class RequestResetPaw(
    val mobile: String,
    val code: String,
    val password: String,
    val repassword: String
)
