/*
 * Paged request with a keyword and is_friend code; only keyword is reassignable after
 * construction.
 */
package com.app.ganggoubao.module.apibean

data class RequestIsFriend2(
    val page:Int,
    var keyword: String,
    val is_friend:Int
)
