/*
 * Data class with fixed areaid, content and position. Only ischeck changes, and it starts false.
 */
package com.app.ganggoubao.model

data class InquiryModel1(
    val areaid: String,
    val content: String,
    val position: Int,
    var ischeck: Boolean = false
)
