/*
 * Read-only name and url pair whose equality compares both values.
 */
package com.app.ganggoubao.module.apibean

data class WebItem(
    val name: String,
    val url: String
)
