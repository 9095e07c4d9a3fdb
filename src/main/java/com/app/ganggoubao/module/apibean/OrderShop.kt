/*
 * Holds one shop's ordered items and remark; serializing it requires ShopInfo and OrderItem to be
 * Serializable too.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

data class OrderShop(
    var shop_id: String,
    var shop: ShopInfo,
    var list: List<OrderItem>,
    var remark: String
) : Serializable
