/*
 * First tree level; each node nests a list of ServicesChild2 nodes.
 */
package com.app.ganggoubao.module.apibean

data class ServicesChild1(
	val service_id: Int,
	val parent_id: Int,
	val service_name: String,
	val child: List<ServicesChild2>
)
