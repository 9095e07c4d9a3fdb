/*
 * Pairs a service id and name with its nested child entries.
 */
package com.app.ganggoubao.module.apibean

data class OrderStoreService(
    val service_id: Int,
    val service_name: String,
    val child: List<OrderStoreChild>

)
