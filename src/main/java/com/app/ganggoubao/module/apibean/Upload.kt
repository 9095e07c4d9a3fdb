/*
 * Immutable holder of six string properties, compared by value as a data class.
 */
package com.app.ganggoubao.module.apibean

data class Upload(
    val real_name: String,
    val extension: String,
    val url: String,
    val saveName: String,
    val fileName: String,
    val full_url: String
)
