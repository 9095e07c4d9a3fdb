/*
 * Holds one product's detail record as an immutable value whose fields carry identifiers, category
 * names, attributes, prices, images, contact data and status flags; implementing Serializable lets
 * the whole record go through Java object serialization.
 */
package com.app.ganggoubao.module.apibean

import java.io.Serializable

/**
 * Every property is a non-null String or List<String>, so prices and counts such as sell_price or
 * sales need parsing before arithmetic; the data class compares, hashes and copies over all
 * constructor properties.
 */
data class GoodsDetail(
    val goods_id: String,
    val shop_id: String,
    val goods_status: String,
    val is_delete: String,
    val goods_name: String,
    val category_id_1: String,
    val category_id_2: String,
    val category_id_3: String,
    val category_id_1_name: String,
    val category_id_2_name: String,
    val category_id_3_name: String,
    val brand: String,
    val material: String,
    val specs: String,
    val origin: String,
    val color: String,
    val func: String,
    val purpose: String,
    val unit: String,
    val sell_price: String,
    val express_price: String,
    val tag: List<String>,
    val recommend: List<String>,
    val sort_num: String,
    val goods_img: String,
    val goods_img_url: String,
    val goods_discript: String,
    val sales: String,
    val create_time: String,
    val update_time: String,
    val tags_name: List<String>,
    val url_pre: String,
    val goods_images: List<String>,
    val goods_picture: List<String>,
    val goods_images_urls: List<String>,
    val goods_picture_urls: List<String>,
    val phone: String,
    val city: String,
    val is_collection: String
):Serializable
