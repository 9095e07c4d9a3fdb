/*
 * Holds parent_id as a string that defaults to "0" when the caller omits it.
 */
package com.app.ganggoubao.module.apibean

data class RequestMallType(
    val parent_id: String = "0"
)
