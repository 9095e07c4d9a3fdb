/*
 * Immutable data class pairing an Int type with name, price and unit strings.
 */
package com.app.ganggoubao.module.apibean

data class Level(
    val type: Int,
    val name: String,
    val price: String,
    val unit: String
)
