/*
 * Wraps a single user id string, compared by value like any data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestUserId(
    val user_id: String
)
