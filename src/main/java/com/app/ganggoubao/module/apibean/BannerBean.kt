/*
 * Holds one banner record: ids, type, title, image and link strings, sort_num and cdate.
 */
package com.app.ganggoubao.module.apibean

data class BannerBean(
    val id: Int,
    val type: Int,
    val store_id: Int,
    val title: String,
    val image: String,
    val link: String,
    val sort_num: Int,
    val cdate: String
)
