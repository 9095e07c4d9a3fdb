/*
 * Same four fields as Child1, with children kept as untyped Any values.
 */
package com.app.ganggoubao.module.apibean

data class Child2(
    val service_id: Int,
    val parent_id: Int,
    val service_name: String,
    val child: List<Any>
)
