/*
 * Wraps a single read-only parent id string in a data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestParentid(
    val parent_id: String
)
