/*
 * Holds head_img and nick_name strings, both fixed at construction.
 */
package com.app.ganggoubao.module.apibean

data class RequestEdit(
    val head_img: String,
    val nick_name: String
)
