/*
 * Root of the service tree, holding its top-level ServicesChild1 nodes.
 */
package com.app.ganggoubao.module.apibean

class ServicesBean(
	val list: List<ServicesChild1>
)
