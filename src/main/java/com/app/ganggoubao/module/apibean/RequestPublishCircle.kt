/*
 * Immutable value holder of a title, photos, type and a province, city, district and address
 * location, all strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestPublishCircle(
    val title: String,
    val photos: String,
    val type: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String
)
