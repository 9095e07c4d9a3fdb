/*
 * Pairs an integer id with an integer type; both are read-only.
 */
package com.app.ganggoubao.module.apibean

data class RequestCircleLike(
    val id: Int,
    val type: Int//点赞类型
)
