/*
 * Mutable data holder pairing an order id with goods and freight prices, both kept as strings.
 */
package com.app.ganggoubao.module.apibean

data class RequestShopRevision(var order_id: String, var goods_price: String, var freight_price: String)
