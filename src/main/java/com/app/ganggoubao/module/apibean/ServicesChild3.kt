/*
 * Third tree level; each node nests a list of ServicesChild4 nodes.
 */
package com.app.ganggoubao.module.apibean

data class ServicesChild3(
	val service_id: Int,
	val parent_id: Int,
	val service_name: String,
	val child: List<ServicesChild4>
)
