/*
 * Groups four read-only strings, real_name, id_card, mobile and hide_mobile, compared by value.
 */
package com.app.ganggoubao.module.apibean

data class AlipayInfo(
    val real_name: String,
    val id_card: String,
    val mobile: String,
    val hide_mobile: String
)
