/*
 * Deepest typed level; child is List<Any>, so nested items stay untyped.
 */
package com.app.ganggoubao.module.apibean

data class ServicesChild4(
	val service_id: Int,
	val parent_id: Int,
	val service_name: String,
	val child: List<Any>
)
