package com.app.ganggoubao.module.apibean

/**
 * Only goodsCheck is mutable; toggling it changes equals and hashCode results.
 */
data class GoodsCollectionBean(val goods_id: String, val goods_name: String, val sell_price: String, val goods_img_url: String,
                               val city_name: String, var goodsCheck: Boolean)
