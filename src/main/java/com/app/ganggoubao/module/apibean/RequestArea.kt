/*
 * Wraps one read-only String parent id; equality and hashing depend on it alone.
 */
package com.app.ganggoubao.module.apibean

data class RequestArea(
    val parentId: String
)
