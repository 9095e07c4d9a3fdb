/*
 * Holds four read-only strings, with goods_id kept as text rather than a number.
 */
package com.app.ganggoubao.module.apibean

data class MallBanner(
    val link: String,
    val image: String,
    val image_url: String,
    val goods_id: String
)
