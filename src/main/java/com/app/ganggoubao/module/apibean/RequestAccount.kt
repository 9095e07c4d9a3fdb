/*
 * Wraps a single page number as a request data class.
 */
package com.app.ganggoubao.module.apibean

data class  RequestAccount(
    val page: Int
)
