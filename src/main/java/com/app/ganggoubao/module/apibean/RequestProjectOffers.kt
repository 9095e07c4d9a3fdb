/*
 * Pairs a project id with a page number, with no default for either.
 */
package com.app.ganggoubao.module.apibean

data class RequestProjectOffers(
    val project_id: String,
    val page: Int
)
