package com.app.ganggoubao.module.apibean

/**
 * 修改订单动作
 */
data class OrderAction(
    // 动作文案
    var name: String,
    // 动作标记
    var act: String
)
