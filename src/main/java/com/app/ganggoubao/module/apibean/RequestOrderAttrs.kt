/*
 * Immutable data class holding a service_id, an attr_name and an options string.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderAttrs(
    val service_id: String,
    val attr_name: String,
    val options: String
)
