/*
 * Data class whose id and two flags can change. Both flags start false.
 */
package com.app.ganggoubao.model

data class SelectType(
    var id: String,
    val content: String,
    val position: Int,
    var ischeck: Boolean = false,
    var isshow: Boolean = false
)
