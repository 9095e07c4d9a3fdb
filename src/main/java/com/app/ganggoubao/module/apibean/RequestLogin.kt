/*
 * Carries mobile, password, code and RegistrationID as four read-only strings, none with defaults.
 */
package com.app.ganggoubao.module.apibean

data class RequestLogin(
    val mobile: String,
    val password: String,
    val code: String,
    val RegistrationID: String
)
