/*
 * Holds one goods record as a flat set of mutable text fields, with every value, prices included,
 * kept as a String.
 */
package com.app.ganggoubao.module.apibean

/**
 * Only goods_id has a default, "0", so any construction must pass the other eighteen fields by
 * position or name; as a data class it gets value-based equals, hashCode, toString and copy.
 */
data class RequestSaveGoods (
                             var goods_id: String = "0",
                             var goods_name: String,
                             var category_id_1: String,
                             var category_id_2: String,
                             var category_id_3: String,
                             var brand: String,
                             var material: String,
                             var specs: String,
                             var origin: String,
                             var color: String,
                             var func: String,
                             var purpose: String,
                             var sell_price: String,
                             var unit: String,
                             var express_price: String,
                             var tag: String,
                             var goods_images: String,
                             var goods_discript: String,
                             var goods_picture: String)
