/*
 * Pairs an integer cid with a content string, both read-only.
 */
package com.app.ganggoubao.module.apibean

data class RequestDiscuss(
    val cid: Int,
    val content: String
)
