/*
 * Pairs a mutable page number with a goods_id string, and both can be reassigned.
 */
package com.app.ganggoubao.module.apibean

data class RequestGoodsDiscuss(var page:Int, var goods_id: String)
