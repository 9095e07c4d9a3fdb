/*
 * Combines page, service_id_1, lng and lat strings and a Sort value, all read-only.
 */
package com.app.ganggoubao.module.apibean

data class RequestMyProjects(
    val page: Int,
    val service_id_1: String,
    val lng: String,
    val lat: String,
    val sort: Sort
)
