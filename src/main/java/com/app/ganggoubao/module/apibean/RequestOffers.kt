/*
 * Immutable data class bundling a page number, three string fields and a Sort value.
 */
package com.app.ganggoubao.module.apibean

data class RequestOffers(
    val page: Int,
    val service_id_1: String,
    val offer_status: String,
    val project_name: String,
    val sort: Sort
)
