/*
 * Bundles a keyword with latitude and longitude, all three kept as mutable strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestKeywordList(
    var keyword: String,
    var lat: String,
    var lng: String
)
