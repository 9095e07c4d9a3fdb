/*
 * Second tree level; each node nests a list of ServicesChild3 nodes.
 */
package com.app.ganggoubao.module.apibean

data class ServicesChild2(
	val service_id: Int,
	val parent_id: Int,
	val service_name: String,
	val child: List<ServicesChild3>
)
