/*
 * Serializable summary of a shop: id, name and expiry date, all mutable.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

data class ShopInfo(
    //店铺id
    var shop_id: String,
    //店铺名称
    var shop_name: String,
    //到期时间
    var expiry_date: String
) : Serializable
