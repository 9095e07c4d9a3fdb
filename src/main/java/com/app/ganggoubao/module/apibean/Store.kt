/*
 * Holds read-only name, level and level_term values, each kept as a string.
 */
package com.app.ganggoubao.module.apibean

data class Store(
    val name: String,
    val level: String,
    val level_term: String
)
