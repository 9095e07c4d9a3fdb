/*
 * Holds a service entry linked by parent_id, with an untyped child list.
 */
package com.app.ganggoubao.module.apibean

data class OrderStoreChild(
    val service_id: Int,
    val parent_id: Int,
    val service_name: String,
    val child: List<Any>
)
