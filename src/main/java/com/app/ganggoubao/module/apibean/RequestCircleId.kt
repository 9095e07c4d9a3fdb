/*
 * Carries one integer id; data class supplies equals, hashCode and copy.
 */
package com.app.ganggoubao.module.apibean

data class RequestCircleId(
    val id: Int
)
