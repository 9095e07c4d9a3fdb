/*
 * Wraps a single read-only name string, compared by value like any data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestWeb(
    val name: String
)
