/*
 * Pairs an integer page with an integer cid; both fields are immutable.
 */
package com.app.ganggoubao.module.apibean

data class RequestCircleDiscuss(
    val page: Int,
    val cid: Int
)
