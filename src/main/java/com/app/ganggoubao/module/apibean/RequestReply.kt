/*
 * Immutable pairing of an integer id with a content string, compared by value as a data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestReply(
    val id: Int,
    val content: String
)
