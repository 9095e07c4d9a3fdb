/*
 * Groups a shop id and remark with that shop's list of RequestOrderGoods items.
 */
package com.app.ganggoubao.module.apibean

data class RequestOrderItem(var shop_id: String, var remark: String, var list: List<RequestOrderGoods>)
