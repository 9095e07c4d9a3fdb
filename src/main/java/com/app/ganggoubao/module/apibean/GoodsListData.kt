/*
 * Pairs a Page value with a read-only list of GoodsDetail entries.
 */
package com.app.ganggoubao.module.apibean

data class GoodsListData(
    val page: Page,
    val list: List<GoodsDetail>
)
