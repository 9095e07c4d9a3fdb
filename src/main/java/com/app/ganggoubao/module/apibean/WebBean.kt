/*
 * Holds a list of WebItem name-and-url pairs plus one url string of its own.
 */
package com.app.ganggoubao.module.apibean

data class WebBean(
    val list: List<WebItem>,
    val url: String
)
