/*
 * Bundles eight read-only properties, but tags_name is a MutableList, so its contents can still
 * change after construction.
 */
package com.app.ganggoubao.module.apibean

data class MallBean(
    val goods_id: String,
    val goods_name: String,
    val goods_img: String,
    val city_name: String,
    val goods_img_url: String,
    val tags_name: MutableList<String>,
    val sell_price: String,
    val shop_id: String
)
