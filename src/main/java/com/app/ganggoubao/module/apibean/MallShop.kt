/*
 * Ties a shop's id and name to its list of MallBean entries.
 */
package com.app.ganggoubao.module.apibean

data class MallShop(
    val shop_id: String,
    val shop_name: String,
    val list: List<MallBean>
)
