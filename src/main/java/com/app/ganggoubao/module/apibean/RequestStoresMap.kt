/*
 * Carries a map position (lat, lng), a scale, and a search type and key, all held as strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestStoresMap(
    val lat: String,
    val lng: String,
    val scale: String,
    val search_type: String,
    val search_key: String
)
