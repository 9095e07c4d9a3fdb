/*
 * Groups lng and lat strings with scale and keyword, all read-only and without defaults.
 */
package com.app.ganggoubao.module.apibean

data class RequestMyProjects2(
    val lng: String,
    val lat: String,
    val scale: String,
    val keyword: String
)
