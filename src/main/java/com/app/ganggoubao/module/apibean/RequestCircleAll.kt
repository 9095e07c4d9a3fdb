/*
 * Holds paging, keyword and type values, with the page numbers stored as strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestCircleAll(
    val page: String,
    val page_number: String,
    val keyword: String,
    val type: String
)
