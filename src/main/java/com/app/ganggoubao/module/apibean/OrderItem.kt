package com.app.ganggoubao.module.apibean

/**
 * @Package:        com.app.ganggoubao.module.apibean
 * @ClassName:      OrderItem
 * @Description:    订单商品
 */
data class OrderItem(
    var cid:String,
    var goods_id:String,
    var goods_number:Int,
    val goods_name:String,
    val goods_img_url:String,
    val sell_price:Float,
    val express_price:Float): java.io.Serializable
