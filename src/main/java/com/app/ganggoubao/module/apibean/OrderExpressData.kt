package com.app.ganggoubao.module.apibean

/**
 * 物流信息
 */
data class OrderExpressData(
    /*快递公司名称*/
    var express_name: String,
    /*快递单号*/
    var express_no: String,
    var remark: String,
    var list: List<OrderExpressItem>
)
