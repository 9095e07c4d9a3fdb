/*
 * Holds two page counters, cpage and total_page, as an immutable data class.
 */
package com.app.ganggoubao.module.apibean

data class CollectionsPage(
    val cpage: Int,
    val total_page: Int
)
