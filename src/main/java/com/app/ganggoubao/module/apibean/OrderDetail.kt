package com.app.ganggoubao.module.apibean

/**
 * 订单详情数据
 */
data class OrderDetail(
    /*总计价格*/
    var total: String,
    var orders: List<OrderInfo>
)
