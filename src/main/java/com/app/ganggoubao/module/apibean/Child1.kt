/*
 * Immutable service entry linking to a parent by id, with untyped children.
 */
package com.app.ganggoubao.module.apibean

data class Child1(
    val service_id: Int,
    val parent_id: Int,
    val service_name: String,
    val child: List<Any>
)
