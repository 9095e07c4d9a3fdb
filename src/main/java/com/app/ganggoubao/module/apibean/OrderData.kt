package com.app.ganggoubao.module.apibean

import java.io.Serializable

/**
 * 订单页首页数据
 */
data class OrderData(
    /*动作*/
    var act: String,
    /*该类型的订单条目*/
    var orders: List<OrderShop>
): Serializable
