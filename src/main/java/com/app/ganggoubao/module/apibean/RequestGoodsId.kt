/*
 * Wraps a single immutable goods_id string in a data class.
 */
package com.app.ganggoubao.module.apibean

data class RequestGoodsId(
        val goods_id: String
)
