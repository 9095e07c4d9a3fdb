/*
 * Holds one announcement as integer id and type plus content and creata_time strings.
 */
package com.app.ganggoubao.module.apibean

data class AnnounceItem(
    val id: Int,
    val type: Int,
    val content: String,
    val creata_time: String
)
