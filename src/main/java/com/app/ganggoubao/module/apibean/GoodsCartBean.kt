/*
 * One cart line item: goods_number and isGoodsCheck are var, so its quantity and checked state can
 * change in place.
 */
package com.app.ganggoubao.module.apibean

data class GoodsCartBean(
    val cid: String,
    val goods_id: String,
    val goods_name: String,
    val goods_img_url: String,
    val sell_price: Double,
    var goods_number: Int,
    val tags_name: List<String>,
    var isGoodsCheck : Boolean

)
