/*
 * Groups four immutable strings; data-class equality compares all four fields.
 */
package com.app.ganggoubao.module.apibean

data class RequestBindAlipay(
    val real_name: String,
    val id_card: String,
    val mobile: String,
    val vcode: String
)
