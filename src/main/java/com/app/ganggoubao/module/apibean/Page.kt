/*
 * Carries two paging integers, cpage and total_page, as an immutable value.
 */
package com.app.ganggoubao.module.apibean

data class Page(
    val cpage: Int,
    val total_page: Int
)
