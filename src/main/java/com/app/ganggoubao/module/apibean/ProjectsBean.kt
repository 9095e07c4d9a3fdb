/*
 * Bundles a Page, a list of ProjectsItem, and the order_price and unOrder_price strings.
 */
package com.app.ganggoubao.module.apibean

data class ProjectsBean(
    val page: Page,
    val order_price: String,
    val unOrder_price: String,
    val list: List<ProjectsItem>
)
