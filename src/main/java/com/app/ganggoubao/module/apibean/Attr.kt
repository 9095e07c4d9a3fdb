/*
 * Pairs a name string with a value string in an immutable record.
 */
package com.app.ganggoubao.module.apibean

data class Attr(
    val name: String,
    val value: String
)
