/*
 * Immutable data class wrapping a single content string.
 */
package com.app.ganggoubao.module.apibean

data class RequestFeedBack(
    val content:String
)
