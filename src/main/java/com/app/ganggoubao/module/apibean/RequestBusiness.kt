/*
 * Carries thirteen immutable string fields, none with defaults, so callers supply every value.
 */
package com.app.ganggoubao.module.apibean

/**
 * Constructor order fixes component1 through component13, so reordering parameters breaks
 * positional destructuring.
 */
data class RequestBusiness(
    val type: String,
    val service: String,
    val store_name: String,
    val logo: String,
    val contact_name: String,
    val contact_phone: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val license: String,
    val web: String,
    val video: String
)
