/*
 * Holds one order's record, with its prices, statuses, delivery address, shipping details and
 * timestamps, plus the order's list of items.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

/**
 * Every field is a non-null String, including prices, statuses and times. Java serialization of an
 * instance also serializes the list, so it fails at runtime unless each OrderItem is serializable.
 */
data class OrderInfo(
    var order_id: String,
    var order_no: String,
    var shop_id: String,
    var user_id: String,
    var freight_price: String,
    var goods_price: String,
    var total_price: String,
    var order_price: String,
    var pay_status: String,
    var send_status: String,
    var order_status: String,
    var is_delete: String,
    var province_id: String,
    var city_id: String,
    var district_id: String,
    var province: String,
    var city: String,
    var district: String,
    var address: String,
    var phone: String,
    var name: String,
    var remark: String,
    var express_id: String,
    var express_name: String,
    var express_no: String,
    var create_time: String,
    var pay_time: String,
    var send_time: String,
    var order_status_name: String,
    var list: List<OrderItem>
) :Serializable
