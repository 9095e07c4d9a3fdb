package com.app.ganggoubao.module.apibean

/**
 * 订单内部开关类型
 */
data class OrderAttrs(
    /*选项所属字段 attr*/
    val name: String,
    /*该字段支持的开关*/
    val options: List<String>,
    val unit: String
)
