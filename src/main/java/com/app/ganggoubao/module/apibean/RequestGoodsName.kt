/*
 * Pairs a mutable page number with a mutable goods_name string.
 */
package com.app.ganggoubao.module.apibean

data class RequestGoodsName(
        var page:Int,
        var goods_name:String//商品名称

)
