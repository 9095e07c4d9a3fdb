package com.app.ganggoubao.module.apibean

/**
 * @Description: 店铺信息
 */
data class StoreProjects(
    val order_price: String,
    val unorder_price: String,
    val bail: String,
    val page: Page,
    val list: List<StoreProjectsItem>
)
