/*
 * Holds one Int field, recommend, which defaults to 1 when the caller omits it.
 */
package com.app.ganggoubao.module.apibean

data class RequestMallHome(
    val recommend: Int = 1
)
