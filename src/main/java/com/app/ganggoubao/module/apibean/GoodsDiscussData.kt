/*
 * Pairs a Page with GoodsDiscussItem entries; both are reassignable, so reassigning either changes
 * equality and hash.
 */
package com.app.ganggoubao.module.apibean

data class GoodsDiscussData(var page: Page, var list: List<GoodsDiscussItem>)
